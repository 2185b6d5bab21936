package obvivio;

import obvivio.semantics.BitfieldAttribute;
import obvivio.semantics.BitmaskType;
import obvivio.semantics.Code;
import obvivio.semantics.CompilationUnit;
import obvivio.semantics.TypedAttribute;
import obvivio.syntax.Lexer;
import obvivio.syntax.Parser;

import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The command line: scans and parses the source files into one CompilationUnit, runs every
 * node's checks and prints the errors, or else what the front end computed for each type.
 */
public class Main {

	public static void main(String[] args) {
		System.exit(run(args, System.out, System.err));
	}

	/**
	 * Runs the front end on the files, each one translation unit named by its path.
	 * 
	 * @return 0 when the sources are correct, 1 when they have errors, 2 when no file is given or
	 *         a file cannot be read
	 */
	public static int run(String[] files, PrintStream out, PrintStream err) {
		if (files.length == 0) {
			err.println("usage: java -jar bitmasktypes.jar FILE...");
			return 2;
		}
		// Every file is read before any parsing, so an unreadable file ends the run with status 2
		// and prints no parse output.
		Reader[] readers = new Reader[files.length];
		for (int i = 0; i < files.length; i++) {
			try {
				readers[i] = new StringReader(Files.readString(Path.of(files[i])));
			} catch (IOException e) {
				err.println(files[i] + ": cannot be read: " + e);
				return 2;
			}
		}

		Parser parser = new Parser();
		CompilationUnit unit = null;
		try {
			// Names and readers go to the Lexer in the same order, so each source's errors and
			// positions carry the path given on the command line.
			unit = (CompilationUnit) parser.parse(new Lexer(files, readers));
		} catch (IOException | beaver.Parser.Exception e) {
			// the syntax error it stops at is among parser.errors
		}
		// The parser can recover and return a unit while still recording errors. Either case gives
		// status 1, and the semantic checks are not run.
		if (unit == null || !parser.errors.isEmpty()) {
			for (SourceError error : parser.errors)
				out.println(error);
			return 1;
		}

		if (!unit.isCorrect()) {
			// a lookup records its error each time it runs, so the same error may come again
			Set<String> printed = new LinkedHashSet<>();
			// The set keeps the first-seen tree order while dropping repeated messages.
			for (Iterator it = unit.Errors(); it.hasNext();)
				printed.add(it.next().toString());
			printed.forEach(out::println);
			return 1;
		}

		for (Object definition : unit.DefinedBitmaskTypes()) {
			BitmaskType type = (BitmaskType) definition;
			StringBuilder line = new StringBuilder();
			// A type may have a concrete name, an interface name or both. With both, the line
			// reads "concrete X interface Y".
			if (type.hasConcreteName())
				line.append("concrete ").append(type.getConcreteName().ResolveName());
			if (type.hasInterfaceName())
				line.append(line.length() > 0 ? " " : "").append("interface ")
						.append(type.getInterfaceName().ResolveName());
			out.println(line);
			for (Object attribute : type.TypedAttributes().values()) {
				TypedAttribute typed = (TypedAttribute) attribute;
				out.println("  " + typed.getAttributeName().getTerminal() + " : "
						+ typed.FinalType().ResolveName());
			}
			// Each storage unit of Packing() is a list of bit fields and prints as one "unit"
			// line.
			for (Object storageUnit : type.Packing()) {
				StringBuilder fields = new StringBuilder("  unit");
				for (Object field : (java.util.List) storageUnit) {
					BitfieldAttribute bitfield = (BitfieldAttribute) field;
					fields.append(' ').append(bitfield.getAttributeName().getTerminal())
							.append(" : ").append(bitfield.FinalSize());
				}
				out.println(fields);
			}
			for (Object fragment : type.CodeFragments())
				out.println("  code {:" + ((Code) fragment).getCode().getTerminal() + ":}");
		}
		return 0;
	}
}
