/*
 * Keeps an int flag and two strings in one private SharedPreferences file that the constructor
 * opens. Each setter writes its key and commits it straight away. Each getter reads that key back.
 * The flag and the first string sit under separate keys, so callers must update both together.
 */
package viewmethod;

import android.content.Context;
import android.content.SharedPreferences;

public class password {
	private SharedPreferences sp;

	public password(Context mContext) {
		sp = mContext.getSharedPreferences("passwrodright",
				Context.MODE_PRIVATE);
	}

	// 是否已经设置了第一级密码
	public int hasFirstpwd() {
		// Returns 0 until sethasFirstpwd has stored a value.
		return sp.getInt("hasfirstpwd", 0);
	}

	public void sethasFirstpwd(int firstpwd) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("hasfirstpwd", firstpwd);
		editor.commit();
	}

	// 得到第一级密码
	public String getFirstpwd() {
		// Returns null until setFirstpwd has stored a value; the same holds for the second string
		// and its setter.
		return sp.getString("firstpwd", null);
	}

	public void setFirstpwd(String firstpwd) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("firstpwd", firstpwd);
		editor.commit();
	}

	// 得到第二级密码
	public String getSubscriberIdpwd() {
		return sp.getString("SubscriberIdpwd", null);
	}

	public void setSubscriberIdpwd(String SubscriberIdpwd) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("SubscriberIdpwd", SubscriberIdpwd);
		editor.commit();
	}
}
