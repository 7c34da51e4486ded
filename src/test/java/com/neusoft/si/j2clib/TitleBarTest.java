/*
 * Checks the title bar that each pushed page builds from its createNewWebPage options, or from the
 * app defaults when there are none. The tests cover the background colour, the title text and
 * colour, the back-arrow drawable, and the right button shown as text or as an image. Clicks run
 * through performClick to show three things: the right button calls into the page, the back arrow
 * pops the stack, and replaceBackBtnAction and buildTitleButtonGroup hand those controls over to
 * page callbacks.
 */
package com.neusoft.si.j2clib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The title bar of each page, its colours, icons and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /**
     * Reads a view's background colour; it casts the background to ColorDrawable, so any other
     * background type throws ClassCastException.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Gets the resource id the ImageView's drawable was created from, so drawables are compared by
     * resource and not by bitmap.
     */
    private static int icon(TenView page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesTakeTheAppColoursOrTheirOwnAndTheirButtonsAnswer() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, PageStackTest.HOME, "首页");
        TenView root = activity.tenViewNow;
        assertEquals("首页", ((TextView) root.findViewById(R.id.textViewTitle)).getText().toString());
        // Without naviStyle the root page takes the app colour and the white back arrow.
        assertEquals(Color.parseColor("#1E88E5"), color(root.findViewById(R.id.action_bar_root)));
        assertEquals(R.drawable.j2clib_back_white, icon(root, R.id.imageViewBack));
        // No rightName means the right button stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.tvRightName).getVisibility());

        Browser.send(root.tenWebView, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"b.html\",\"titleName\":\"B\",\"rightName\":\"保存\","
                + "\"naviStyle\":{\"naviColor\":\"#000000\",\"naviTitleColor\":\"#FF0000\",\"naviBackTheme\":\"dark\",\"rightBtnColor\":\"#00FF00\"}}");
        TenView page = activity.tenViewNow;
        TextView right = (TextView) page.findViewById(R.id.tvRightName);
        // naviColor sets the bar; naviTitleColor sets the title and, as the assertions show, the
        // right button's text too; rightBtnColor sets that button's background; dark picks the
        // black arrow.
        assertEquals(Color.BLACK, color(page.findViewById(R.id.action_bar_root)));
        assertEquals(Color.RED, ((TextView) page.findViewById(R.id.textViewTitle)).getCurrentTextColor());
        assertEquals(R.drawable.j2clib_back_black, icon(page, R.id.imageViewBack));
        assertEquals("保存", right.getText().toString());
        assertEquals(Color.RED, right.getCurrentTextColor());
        assertEquals(Color.GREEN, color(right));

        right.performClick();
        // The right button only injects J2C.onRightNameClick into the page, and the page decides
        // what happens next.
        assertEquals("javascript:J2C.onRightNameClick()", Browser.last(page.tenWebView));
        page.findViewById(R.id.imageViewBack).performClick();
        // The back arrow pops the pushed page and returns the root view.
        assertSame(root, activity.tenViewNow);
    }

    @Test
    public void grayThemeAndImageRightButton() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, PageStackTest.HOME, "首页");
        // The upper-case theme name GRAY still selects the gray arrow. A rightName that starts
        // with image:base64, is shown as a picture instead of text.
        Browser.send(activity.tenViewNow.tenWebView, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"b.html\",\"naviStyle\":{\"naviBackTheme\":\"GRAY\"},"
                + "\"rightName\":\"image:base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mP4z8DwH4QZYAwAR8oH+Rq28akAAAAASUVORK5CYII=\"}");
        TenView page = activity.tenViewNow;
        TextView right = (TextView) page.findViewById(R.id.tvRightName);
        assertEquals(R.drawable.j2clib_back_gray, icon(page, R.id.imageViewBack));
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("", right.getText().toString());
        // Index 2 is the right-hand compound drawable, which holds the decoded image while the
        // text stays empty.
        assertNotNull(right.getCompoundDrawables()[2]);
    }

    @Test
    public void replacedBackAndTitleButtonGroupAnswerThePage() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, PageStackTest.HOME, "首页");
        TenView root = activity.tenViewNow;
        // After replaceBackBtnAction the back arrow no longer pops. It passes the quoted page id
        // to onCustomBackAction, and the current view stays.
        Browser.send(root.tenWebView, "Native.replaceBackBtnAction", "{}");
        root.findViewById(R.id.imageViewBack).performClick();
        assertEquals("\"root\"", Answers.arg(root.tenWebView, "onCustomBackAction"));
        assertSame(root, activity.tenViewNow);

        // Of the three entries only the first becomes a child view: IMG_ME maps to the mine icon,
        // while OTHER and the entry without content produce nothing.
        Browser.send(root.tenWebView, "Native.buildTitleButtonGroup",
                "[{\"type\":\"image\",\"content\":\"IMG_ME\",\"id\":\"me\"},{\"type\":\"image\",\"content\":\"OTHER\"},{\"type\":\"text\"}]");
        ViewGroup group = (ViewGroup) root.findViewById(R.id.titleButtonGroup);
        assertEquals(1, group.getChildCount());
        assertEquals(R.drawable.actionbar_ico_mine, shadowOf(((ImageView) group.getChildAt(0)).getDrawable()).getCreatedFromResId());
        group.getChildAt(0).performClick();
        // Clicking a group button reports its id back to the page as a JSON object.
        assertEquals("{\"id\":\"me\"}", Answers.arg(root.tenWebView, "onBuildTitleButtonGroupSuccessed"));
    }
}
