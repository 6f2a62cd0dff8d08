/*
 * Reads the aapt-generated R.java as text, and for each int constant in each nested class compares
 * its hex value with the same field read by reflection from the compiled R class.
 */
package torbezo.photobestme;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The ids aapt gave the resources (target/aapt/R.java, not compiled) are the ones R.java has. */
public class ResourceIdsTest {

	@Test
	public void aaptGivesEveryResourceItsIdInRJava() throws Exception {
		String generated = new String(Files.readAllBytes(Paths.get("target/aapt/R.java")), "UTF-8");
		// Group 1 is the nested class name and group 2 its body, up to a line holding four spaces
		// and a closing brace, so the match depends on aapt's indentation.
		Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL)
				.matcher(generated);
		int checked = 0;
		while (type.find()) {
			Matcher id = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(type.group(2));
			while (id.find()) {
				int expected = Class.forName("torbezo.photobestme.R$" + type.group(1))
						.getField(id.group(1)).getInt(null);
				assertEquals(type.group(1) + "." + id.group(1), expected,
						Integer.decode(id.group(2)).intValue());
				checked++;
			}
		}
		// Requires more than 400 matches, so a file whose format no longer matches the patterns
		// fails instead of passing with nothing checked.
		assertTrue(checked > 400);
	}
}
