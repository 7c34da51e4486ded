/*
 * Static builders that turn a support ActionBar into a custom navigation bar. Both methods switch
 * off home, title and logo display, zero the elevation on newer devices, inflate a custom layout,
 * wire the back icon and title, and clear the parent Toolbar's insets, returning the same
 * ActionBar they were given. The second method also adds a right-hand export control and colours
 * the bar. It takes each style from the app config held by J2CInitManager, letting non-empty
 * entries in a caller's map override it.
 */
package com.neusoft.si.j2clib.base.actionbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.ImgUtil;
import com.neusoft.si.j2clib.base.view.DrawableTextView;

import java.util.HashMap;

public class SupportSiActionBar {
    /**
     * Simplest variant: a back icon that calls exitListener and a title text, with no colours or
     * theme taken from config.
     */
    public static ActionBar getTitleAndBackActionBar(ActionBar supportActionBar, View.OnClickListener exitListener, String title){
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayUseLogoEnabled(false);
        // Elevation is zeroed only on API 21 and above; older devices keep the bar's default.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            supportActionBar.setElevation(0);
        }

        // The custom view must be set before the findViewById lookups below, which search this
        // inflated layout for action_bar_root, imageViewBack and textViewTitle.
        supportActionBar.setCustomView(R.layout.j2clib_actionbar_title_and_back);
        View view = supportActionBar.getCustomView().findViewById(R.id.action_bar_root);

        ((ImageView)supportActionBar.getCustomView().findViewById(R.id.imageViewBack)).setOnClickListener(exitListener);
        ((TextView)supportActionBar.getCustomView().findViewById(R.id.textViewTitle)).setText(title);


        // Zeroing the Toolbar's start and end content insets lets the custom layout span the full
        // bar width; when the parent is not a Toolbar nothing changes.
        if(view.getParent()instanceof Toolbar){
            ((Toolbar)view.getParent()).setContentInsetsAbsolute(0,0);
        }

        return supportActionBar;
    }

    /**
     * Builds a bar with back icon, title and an optional export control on the right. naviStyles
     * may be null; its keys naviColor, naviTitleColor, naviBackTheme and rightBtnColor each
     * replace the matching config value only when non-empty.
     */
    public static ActionBar getTitleAndBackAndExportActionBar(Context context,ActionBar supportActionBar,
                                                              View.OnClickListener exitListener,
                                                              View.OnClickListener exportListener,
                                                              String title,
                                                              String exportTitle,
                                                              HashMap<String, String> naviStyles
    ){
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayUseLogoEnabled(false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            supportActionBar.setElevation(0);
        }

        supportActionBar.setCustomView(R.layout.j2clib_actionbar_title_and_back_and_export);
        View view = supportActionBar.getCustomView().findViewById(R.id.action_bar_root);

        ImageView imageViewBack = ((ImageView)supportActionBar.getCustomView().findViewById(R.id.imageViewBack));

        TextView textViewTitle = ((TextView)supportActionBar.getCustomView().findViewById(R.id.textViewTitle));
        DrawableTextView textViewExport = ((DrawableTextView)supportActionBar.getCustomView().findViewById(R.id.textViewExport));

        // These four reads require J2CInitManager to already hold an app config with a navi style.
        // Any of the values may be empty, and the matching styling step below is then skipped.
        String navigationBackGroundColor = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getNaviColor();//naviColor
        String navigationTextColor = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getNaviTitleColor();//naviTitleColor
        String naviBackTheme = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getNaviBackTheme();//naviBackTheme
        String naviExportButtonBackGroundColor = J2CInitManager.getInstance(context).getAppconfig().getNaviStyle().getRightBtnColor();//rightBtnColor
        //HashMap 有值就修改配置
        if (naviStyles != null) {
            String naviColor = naviStyles.get("naviColor");
            String naviTitleColor = naviStyles.get("naviTitleColor");
            String naviBTheme = naviStyles.get("naviBackTheme");
            String rightBtnC = naviStyles.get("rightBtnColor");
            // Example: config naviColor #FFFFFF with a naviStyles naviColor of #000000 gives a
            // black bar, while an empty-string entry keeps #FFFFFF.
            if(!TextUtils.isEmpty(naviColor)){
                navigationBackGroundColor = naviColor;
            }
            if(!TextUtils.isEmpty(naviTitleColor)){
                navigationTextColor = naviTitleColor;
            }
            if(!TextUtils.isEmpty(naviBTheme)){
                naviBackTheme = naviBTheme;
            }
            if(!TextUtils.isEmpty(rightBtnC)){
                naviExportButtonBackGroundColor = rightBtnC;
            }
        }


        //设置导航背景颜色
        if (!TextUtils.isEmpty(navigationBackGroundColor)) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on text it cannot parse, so one bad config or override
            // value aborts the whole build.
            int color = Color.parseColor(navigationBackGroundColor);
            view.setBackgroundColor(color);
        }

        //设置标题和导出按钮的文字颜色
        if (!TextUtils.isEmpty(navigationTextColor)) {
            // The export control takes the same text colour as the title.
            int color = Color.parseColor(navigationTextColor);
            textViewTitle.setTextColor(color);
            textViewExport.setTextColor(color);
        }

        //设置导出按钮背景色
        if (!TextUtils.isEmpty(naviExportButtonBackGroundColor)) {
            int color = Color.parseColor(naviExportButtonBackGroundColor);
            textViewExport.setBackgroundColor(color);
        }


        if (!TextUtils.isEmpty(naviBackTheme)) {
            // Matching is case-insensitive, so light and Light both pick the white arrow. Any
            // value other than LIGHT, DARK or GRAY leaves the layout's default back image.
            switch (naviBackTheme.toUpperCase()) {
                case "LIGHT": {
                    imageViewBack.setImageResource(R.drawable.j2clib_back_white);
                    break;
                }
                case "DARK": {
                    imageViewBack.setImageResource(R.drawable.j2clib_back_black);
                    break;
                }
                case "GRAY": {
                    imageViewBack.setImageResource(R.drawable.j2clib_back_gray);
                    break;
                }
            }

        }



        ((ImageView)supportActionBar.getCustomView().findViewById(R.id.imageViewBack)).setOnClickListener(exitListener);
        ((TextView)supportActionBar.getCustomView().findViewById(R.id.textViewTitle)).setText(title);
        //接收到null或者""  都不显示
        if(TextUtils.isEmpty(exportTitle)){
            // INVISIBLE rather than GONE keeps the export slot's space in the layout, and no click
            // listener is attached in this branch.
            supportActionBar.getCustomView().findViewById(R.id.textViewExport).setVisibility(View.INVISIBLE);
        }else{
            //以 image:base64, 开头时作为图标显示在右侧
            if(exportTitle.startsWith("image:base64,")){
                // The text after the image:base64, prefix is decoded to a bitmap and shown as a
                // drawable on the export view in place of text.
                Bitmap bitMap = ImgUtil.base64ToBitmap(exportTitle.substring("image:base64,".length()));
                Drawable drawable =  ImgUtil.BitmapToDrawable(bitMap,context);
                textViewExport.setCustomCompoundDrawable(drawable,2);
            }else{
                textViewExport.setText(exportTitle);
            }
            // Both the icon and the text forms end up visible and send clicks to exportListener.
            textViewExport.setVisibility(View.VISIBLE);
            textViewExport.setOnClickListener(exportListener);
        }



        // Same inset reset as in getTitleAndBackActionBar, done after the custom view is fully
        // configured.
        if(view.getParent()instanceof Toolbar){
            ((Toolbar)view.getParent()).setContentInsetsAbsolute(0,0);
        }
        return supportActionBar;
    }

}
