/*
 * Loads a 320x480 modal ad for position 2001 and waits for reqSuccess. The test then fires the
 * page-finished event by hand and checks that the dialog opens with showSuccess, that the close
 * button hides it, and that show and hide open and close it again.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ModalTest extends ServerTestBase {

	@Test
	public void modalShowsTheAdInADialogAndCloses() throws Exception {
		JDModalAdView modal = new JDModalAdView(activity, "2001", JDModalAdView.Modal_320_480);
		Events events = new Events();
		modal.setAdListener(events);
		modal.loadAds();
		waitFor("the ad", () -> events.seen.contains("reqSuccess"));

		// The ad's web view is the first child of the close button's parent.
		WebView web = (WebView) ((ViewGroup) modal.mImageButton.getParent()).getChildAt(0);
		String html = shadowOf(web).getLastLoadData().data;
		assertTrue(html, html.contains("320x480 for position 2001"));
		// Page finished makes ModalLoadListener attach the close listener and show the dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("[reqSuccess, showSuccess]", events.seen.toString());

		modal.mImageButton.performClick();
		assertFalse(dialog.isShowing());
		modal.show();
		assertTrue(dialog.isShowing());
		modal.hide();
		assertFalse(dialog.isShowing());
	}
}
