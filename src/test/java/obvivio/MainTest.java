/*
 * Runs the command-line entry point on files written to a temporary directory and compares its
 * printed output and exit status. The first run uses sources that check clean; the second uses one
 * source with two semantic errors.
 */
package obvivio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	@Test
	void runsTheFrontEndOnFiles(@TempDir Path dir) throws Exception {
		Path flags = Files.writeString(dir.resolve("flags.bmt"), "package lib = org.lib\ninterface lib.IFlags { on }");
		Path window = Files.writeString(dir.resolve("window.bmt"),
				"package l = org.lib\nconcrete Window combine l.IFlags { n : 16  t : java.lang.String code {: int x; :} }");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = Main.run(new String[] { flags.toString(), window.toString() }, new PrintStream(out), System.err);
		// The two files alias org.lib under different names, yet both resolve to org.lib.IFlags.
		// The bare flag on gets width 1, and n and on are printed as separate units.
		assertEquals("interface org.lib.IFlags\n  unit on : 1\nconcrete Window\n  t : java.lang.String\n"
				+ "  unit n : 16\n  unit on : 1\n  code {: int x; :}\n", out.toString().replace("\r", ""));
		assertEquals(0, status);

		Path wide = Files.writeString(dir.resolve("wide.bmt"), "package a = x.y  a = x.z\nconcrete Z { w : 40 }");
		out.reset();
		status = Main.run(new String[] { wide.toString() }, new PrintStream(out), System.err);
		assertEquals(wide + ":1:1: PackageReference: [a] definition.\n\t[2] times defined.\n"
				+ wide + ":2:14: Bitfield attribute: [w] in BitmaskType [Z].\n\tBit field size > 32.\n",
				out.toString().replace("\r", ""));
		assertEquals(1, status);
	}
}
