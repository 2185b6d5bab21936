/*
 * Checks that the Parser, fed by the Lexer, builds one TranslationUnit per named source with
 * 1-based positions and a source name on each node. It also checks that lexical and syntax errors
 * are recorded with their kind.
 */
package obvivio.syntax;

import static org.junit.jupiter.api.Assertions.*;

import obvivio.SourceError;
import obvivio.Sources;
import obvivio.semantics.BitfieldAttribute;
import obvivio.semantics.BitmaskType;
import obvivio.semantics.Code;
import obvivio.semantics.TranslationUnit;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParserTest {

	static final String EXAMPLE = "package util = com.example.util  gfx = org.example.gfx\n"
			+ "interface Flags { visible  mode : 3  owner : util.Person }\n"
			+ "concrete gfx.Window interface gfx.IWindow combine Flags {\n"
			+ "  width : 12\n"
			+ "  height : 12\n"
			+ "  title : java.lang.String\n"
			+ "  code {: public int area() { return width * height; } :}\n"
			+ "}\n";

	@Test
	void parsesNamedSourcesIntoUnits() throws Exception {
		Sources sources = new Sources(EXAMPLE, "\n  interface Other { }");
		assertEquals(List.of(), sources.parser.errors);
		assertEquals(2, sources.unit.getNumTranslationUnit());
		TranslationUnit first = sources.unit.getTranslationUnit(0);
		TranslationUnit second = sources.unit.getTranslationUnit(1);
		assertEquals("a.bmt", first.SourceName());
		assertEquals("b.bmt", second.SourceName());
		// Two aliases, Flags and Window make four definitions, so Window is index 3.
		assertEquals(4, first.getNumDefinition());

		BitmaskType window = (BitmaskType) first.getDefinition(3);
		assertEquals("org.example.gfx.Window", window.getConcreteName().ResolveName());
		assertEquals(3, window.Line());
		assertEquals(1, window.Column());
		BitfieldAttribute width = (BitfieldAttribute) window.getTypeProperty(0);
		assertEquals(4, width.Line());
		assertEquals(3, width.Column());
		assertEquals("a.bmt", width.SourceName());
		// The terminal keeps the text between {: and :}, spaces included.
		assertEquals(" public int area() { return width * height; } ",
				((Code) window.getTypeProperty(3)).getCode().getTerminal());

		BitmaskType other = (BitmaskType) second.getDefinition(0);
		assertEquals(2, other.Line());
		assertEquals(3, other.Column());
		assertEquals("b.bmt", other.SourceName());
		assertTrue(sources.unit.isCorrect());
	}

	@Test
	void recordsLexicalAndSyntaxErrors() throws Exception {
		Parser parser = new Parser();
		try {
			// The Lexer gets a single unnamed reader, so the errors print without a NAME: prefix.
			parser.parse(new Lexer(new StringReader("interface A { a # b }\ninterface B { mode = 3 }")));
		} catch (beaver.Parser.Exception e) {
			// recorded among the errors
		}
		List<String> errors = new ArrayList<String>();
		for (SourceError error : parser.errors)
			errors.add(error.errorType + " " + error);
		assertEquals(List.of("LEXICAL 1:17: unexpected character '#'",
				"SYNTACTICAL 2:20: unexpected token \"pEQUALS\""), errors);
	}
}
