package viewmethod;

import android.content.Context;
import android.content.SharedPreferences;

public class password {
	private SharedPreferences sp;

	/**
	 * All keys live in one private preferences file.
	 */
	public password(Context mContext) {
		sp = mContext.getSharedPreferences("passwrodright",
				android.content.Context.MODE_PRIVATE);
	}

	// 是否已经设置了第一级密码
	public int hasFirstpwd() {
		int Firstpwd = 0;
		// Returns 0 when the flag has never been stored.
		Firstpwd = sp.getInt("hasfirstpwd", 0);
		return Firstpwd;
	}

	public void sethasFirstpwd(int firstpwd) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("hasfirstpwd", firstpwd);
		// commit saves synchronously before returning.
		editor.commit();
	}

	// 得到第一级密码
	public String getFirstpwd() {
		String Firstpwd = null;
		// Null until a first-level password has been stored.
		Firstpwd = sp.getString("firstpwd", null);
		return Firstpwd;
	}

	public void setFirstpwd(String firstpwd) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("firstpwd", firstpwd);
		editor.commit();
	}

	// 得到第二级密码
	public String getSubscriberIdpwd() {
		String SubscriberIdpwd = null;
		SubscriberIdpwd = sp.getString("SubscriberIdpwd", null);
		return SubscriberIdpwd;
	}

	public void setSubscriberIdpwd(String SubscriberIdpwd) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("SubscriberIdpwd", SubscriberIdpwd);
		editor.commit();
	}
}
