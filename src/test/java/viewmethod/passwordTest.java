/*
 * Checks that values written through one password object are read back by a fresh one on the same
 * application, and that before any write the flag reads 0 and both strings null.
 */
package viewmethod;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class passwordTest {

	@Test
	public void storedValuesReadBackAndUnsetOnesHaveDefaults() {
		password unset = new password(RuntimeEnvironment.getApplication());
		assertEquals(0, unset.hasFirstpwd());
		assertNull(unset.getFirstpwd());
		assertNull(unset.getSubscriberIdpwd());
		unset.sethasFirstpwd(1);
		unset.setFirstpwd("1234");
		unset.setSubscriberIdpwd("5678");
		password again = new password(RuntimeEnvironment.getApplication());
		assertEquals(1, again.hasFirstpwd());
		assertEquals("1234", again.getFirstpwd());
		assertEquals("5678", again.getSubscriberIdpwd());
	}
}
