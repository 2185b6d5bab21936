package obvivio;

import obvivio.semantics.CompilationUnit;
import obvivio.syntax.Lexer;
import obvivio.syntax.Parser;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Parses sources named a.bmt, b.bmt, ... as the program joins the scanner and the parser. */
public class Sources {
	public final Parser parser = new Parser();
	public final CompilationUnit unit;

	public Sources(String... texts) throws Exception {
		String[] names = new String[texts.length];
		Reader[] readers = new Reader[texts.length];
		for (int i = 0; i < texts.length; i++) {
			// Sources are named a.bmt, b.bmt and so on in argument order. Names past a 26th source
			// run beyond 'z'.
			names[i] = (char) ('a' + i) + ".bmt";
			readers[i] = new StringReader(texts[i]);
		}
		// A parse failure throws out of the constructor. Recovered errors stay in parser.errors
		// and are not checked here.
		unit = (CompilationUnit) parser.parse(new Lexer(names, readers));
	}

	/** Runs every node's checks and returns the recorded errors in tree order. */
	public List<String> check() {
		// isCorrect is called only so the nodes record their errors, and its result is ignored.
		unit.isCorrect();
		List<String> errors = new ArrayList<String>();
		for (Iterator it = unit.Errors(); it.hasNext();)
			errors.add(it.next().toString());
		return errors;
	}
}
