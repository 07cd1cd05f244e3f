// Stand-in for the share service's one-key share panel (cn.sharesdk.onekeyshare, a host).
// show(Context) hands the title, text and link to Android's own share chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class OnekeyShare {
	private String title = "", titleUrl = "", text = "";

	/** Turns off single sign-on; the stand-in signs in nowhere. */
	public void disableSSOWhenAuthorize() {
	}

	/** Title. */
	public void setTitle(String title) {
		this.title = title;
	}

	/** The title's link. */
	public void setTitleUrl(String url) {
		titleUrl = url;
	}

	/** Text. */
	public void setText(String text) {
		this.text = text;
	}

	/** A view to share as an image; the stand-in shares text only. */
	public void setViewToShare(View view) {
	}

	/** The edit page as a dialog; the stand-in always shows the chooser. */
	public void setDialogMode() {
	}

	/** The link, the comment, the site and its link, which only the service's own platforms show. */
	public void setUrl(String url) {
	}

	/**
	 * These drop their argument here, while the real OnekeyShare keeps each value for the
	 * platforms that use it.
	 */
	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/** Hides a platform of the service; the chooser lists the phone's apps instead. */
	public void addHiddenPlatform(String platform) {
	}

	/** Shows the share panel: Android's chooser with the title, text and link. */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + titleUrl);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
