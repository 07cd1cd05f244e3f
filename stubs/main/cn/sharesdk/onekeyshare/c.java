// Stand-in for the share service's one-key share panel (cn.sharesdk.onekeyshare, a host; obfuscated names as the
// app calls them). a(Context) hands the title, text and link to Android's own share chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class c {
	private String title = "", titleUrl = "", text = "";

	/** Turns off single sign-on; the stand-in signs in nowhere. */
	public void a() {
	}

	/** Title. */
	public void a(String title) {
		this.title = title;
	}

	/** The title's link. */
	public void b(String url) {
		titleUrl = url;
	}

	/** Text. */
	public void c(String text) {
		this.text = text;
	}

	/** A view to share as an image; the stand-in shares text only. */
	public void a(View view) {
	}

	/** Silent mode off; the chooser is always shown. */
	public void b() {
	}

	/** The link, the comment, the site and its link, which only the service's own platforms show. */
	public void d(String url) {
	}

	public void e(String comment) {
	}

	public void f(String site) {
	}

	public void g(String siteUrl) {
	}

	/** Hides a platform of the service; the chooser lists the phone's apps instead. */
	public void h(String platform) {
	}

	/** Shows the share panel: Android's chooser with the title, text and link. */
	public void a(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + titleUrl);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
