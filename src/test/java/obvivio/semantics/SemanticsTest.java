/*
 * Checks the semantic attributes of sources parsed by the Sources helper: alias resolution within
 * each source, duplicate and combining errors, width and code checks, merging of combined
 * attributes, and grouping of bit fields into units. Errors are compared as NAME:LINE:COLUMN:
 * MESSAGE strings.
 */
package obvivio.semantics;

import static org.junit.jupiter.api.Assertions.*;

import obvivio.Sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SemanticsTest {

	/**
	 * Indexes are zero-based, and a package line's aliases take the first definition slots. With
	 * two aliases, the first type is definition 2.
	 */
	static BitmaskType type(Sources sources, int unit, int definition) {
		return (BitmaskType) sources.unit.getTranslationUnit(unit).getDefinition(definition);
	}

	/**
	 * Checks membership only, so extra errors or another order still pass.
	 */
	static void assertContains(List<String> errors, String... expected) {
		for (String error : expected)
			assertTrue(errors.contains(error), error + " not in " + errors);
	}

	@Test
	void resolvesNamesThroughTheUnitsPackageAliases() throws Exception {
		Sources sources = new Sources(
				"package util = com.example.util  gfx = org.example.gfx\n"
						+ "interface gfx.sub.IThing { owner : util.Person  plain : Plain  text : java.lang.String }",
				"concrete util.Thing { }");
		BitmaskType thing = type(sources, 0, 2);
		// Only a leading alias segment is replaced. Plain, which has no dot, and java.lang.String,
		// whose first segment is no alias, stay as written.
		assertEquals("org.example.gfx.sub.IThing", thing.ResolveAnyName());
		assertEquals("com.example.util.Person", ((TypedAttribute) thing.getTypeProperty(0)).getType().ResolveName());
		assertEquals("Plain", ((TypedAttribute) thing.getTypeProperty(1)).getType().ResolveName());
		assertEquals("java.lang.String", ((TypedAttribute) thing.getTypeProperty(2)).getType().ResolveName());
		// an alias holds only in its own source
		assertEquals("util.Thing", type(sources, 1, 0).ResolveAnyName());
		assertSame(thing, sources.unit.LookUpClassType("org.example.gfx.sub.IThing"));
		assertEquals(List.of(), sources.check());
	}

	@Test
	void reportsDuplicateDefinitions() throws Exception {
		Sources sources = new Sources(
				"interface T { }\ninterface T { }\npackage p = x.y  p = x.z\nconcrete Shared { }",
				"concrete Shared { }");
		List<String> errors = sources.check();
		// A clash inside a.bmt is reported by its TranslationUnit at 1:1. The cross-source clash
		// comes from the CompilationUnit, which has no parser position and prints 0:0.
		assertContains(errors,
				"a.bmt:1:1: TranslationUnit: BitmaskType [T] definition.\n\t[2] times defined.",
				"a.bmt:1:1: PackageReference: [p] definition.\n\t[2] times defined.",
				"a.bmt:0:0: CompilationUnit: BitmaskType [Shared] definition.\n\t[2] times defined.");
		assertFalse(sources.unit.isCorrect());
		// removing through the iterator removes each error it returned, last of a node's as well
		for (Iterator it = sources.unit.Errors(); it.hasNext(); it.remove())
			it.next();
		assertFalse(sources.unit.Errors().hasNext());
	}

	@Test
	void checksWidthsCodeAndAttributeNames() throws Exception {
		Sources sources = new Sources("concrete Fine { w : 32  code {: ok :} }\n"
				+ "interface I { zero : 0  wide : 33\n  code {: x :}  dual  dual : java.lang.String }");
		assertEquals(List.of(
				"a.bmt:2:1: Typed attribute: [dual] definition.\n\t[dual] also defined as bitfield attribute in [I].",
				"a.bmt:2:15: Bitfield attribute: [zero] in BitmaskType [I].\n\tBit field size <= 0.",
				"a.bmt:2:25: Bitfield attribute: [wide] in BitmaskType [I].\n\tBit field size > 32.",
				"a.bmt:3:3: Code: in BitmaskType [I].\n\tBitmaskType is no concrete type."),
				sources.check());
	}

	@Test
	void combinesAttributesKeepingTheWiderBitField() throws Exception {
		// a is 3 in IA, 5 in IB and 2 locally, so the widest value, 5, is kept. b comes from IB,
		// and t stays apart from the bit fields.
		Sources sources = new Sources("interface IA { a : 3  t : java.lang.String }\ninterface IB { a : 5  b }",
				"concrete C combine IA IB { a : 2  c : 4  t : java.lang.Integer }");
		BitmaskType c = type(sources, 1, 0);
		assertEquals(Set.of("a", "b", "c"), c.BitfieldAttributes().keySet());
		assertEquals(Set.of("t"), c.TypedAttributes().keySet());
		assertEquals(5, ((BitfieldAttribute) c.getTypeProperty(0)).FinalSize());
		assertEquals(4, ((BitfieldAttribute) c.getTypeProperty(1)).FinalSize());
		// the local typed attribute wins over the imported one
		assertEquals("java.lang.Integer", ((TypedAttribute) c.TypedAttributes().get("t")).getType().ResolveName());
		assertEquals(List.of(), sources.check());
	}

	@Test
	void reportsCombiningErrors() throws Exception {
		// K is one definition with both a concrete and an interface name. D combines an undefined
		// name, K and IK; X and Y combine each other; E combines the concrete D.
		Sources sources = new Sources("concrete K interface IK { }\nconcrete D combine Missing K IK { }\n"
				+ "interface X combine Y { }\ninterface Y combine X { }\nconcrete E combine D { }");
		List<String> errors = sources.check();
		assertContains(errors,
				"a.bmt:2:1: BitmaskType: combining [D] and [Missing].\n\t[Missing] is not defined.",
				"a.bmt:2:1: BitmaskType: combining [D] and [K].\n\t[K] is no interface type.",
				"a.bmt:5:1: BitmaskType: combining [E] and [D].\n\t[D] is a concrete type.",
				"a.bmt:4:1: BitmaskType: combining [Y] and [X].\n\t"
						+ "Circular definition of attribute BitmaskType.BitfieldAttributes()..");
		// Combining through IK, the interface name of K, raises nothing.
		assertFalse(errors.stream().anyMatch(e -> e.contains("[IK]")), errors.toString());
	}

	@Test
	void answersTheFinalTypeOfTypedAttributes() throws Exception {
		Sources sources = new Sources("package util = com.example.util\ninterface I { u : util.Person }\n"
				+ "concrete C combine I { t : java.lang.String  t : java.lang.Integer }");
		BitmaskType i = type(sources, 0, 1);
		BitmaskType c = type(sources, 0, 2);
		assertEquals("com.example.util.Person", ((TypedAttribute) i.getTypeProperty(0)).FinalType().ResolveName());
		assertEquals("java.lang.String", ((TypedAttribute) c.getTypeProperty(0)).FinalType().NameValue());
		// C defines t first as String, then as Integer, and both copies answer String.
		assertEquals("java.lang.String", ((TypedAttribute) c.getTypeProperty(1)).FinalType().NameValue());
	}

	/**
	 * Uses name sets, so neither unit order nor field order matters.
	 */
	static Set<Set<String>> units(BitmaskType type) {
		Set<Set<String>> units = new HashSet<Set<String>>();
		for (Object unit : type.Packing()) {
			Set<String> names = new HashSet<String>();
			for (Object field : (List) unit)
				names.add(((BitfieldAttribute) field).getAttributeName().getTerminal());
			units.add(names);
		}
		return units;
	}

	@Test
	void packsBitFieldsIntoTheFewestUnits() throws Exception {
		Sources sources = new Sources("concrete P { a : 3  b : 5  c : 2  d : 6 }\n"
				+ "concrete Q { x : 12  y : 12  z : 16 }\nconcrete R { t : java.lang.String }\n"
				+ "interface IF { f : 4 }\nconcrete S combine IF { g : 4 }\n"
				+ "interface F { f1 f2 f3 f4 f5 f6 f7 f8 f9 f10 f11 f12 f13 f14 f15 f16 }\n"
				+ "concrete W { a : 4  b : 3  c : 3  d : 2  e : 2  f : 2 }");
		// P's widths 3, 5, 2 and 6 form two units of 8 bits each: a+b and c+d.
		assertEquals(Set.of(Set.of("a", "b"), Set.of("c", "d")), units(type(sources, 0, 0)));
		// x and y total 24 bits and share one unit, while z's 16 bits stand alone.
		assertEquals(Set.of(Set.of("x", "y"), Set.of("z")), units(type(sources, 0, 1)));
		assertEquals(Set.of(), units(type(sources, 0, 2)));
		// S packs its own g with f from IF, 4 + 4 bits.
		assertEquals(Set.of(Set.of("f", "g")), units(type(sources, 0, 4)));
		assertEquals(2, units(type(sources, 0, 5)).size());
		// W's widths sum to 16 and are sorted within each unit, so the expected split is 2+2+4 and
		// 2+3+3.
		Set<List<Integer>> widths = new HashSet<List<Integer>>();
		for (Object unit : type(sources, 0, 6).Packing()) {
			List<Integer> unitWidths = new ArrayList<Integer>();
			for (Object field : (List) unit)
				unitWidths.add(((BitfieldAttribute) field).FinalSize());
			Collections.sort(unitWidths);
			widths.add(unitWidths);
		}
		assertEquals(Set.of(List.of(2, 2, 4), List.of(2, 3, 3)), widths);
	}
}
