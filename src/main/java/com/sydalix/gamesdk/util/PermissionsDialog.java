/*
 * Builds a modal consent dialog entirely in code: a title, a scrollable list of requested
 * permissions, a sentence whose bracketed title is a clickable span, and disagree and agree
 * buttons. Callers go through showDialog, which uses a static field so that only one instance
 * shows at a time. The listener receives clickLink for the span, cancel for disagree and confirm
 * for agree. Either button dismisses the dialog and clears the static field. A global-layout
 * listener limits the text area to 200dp, so longer content scrolls.
 */
package com.sydalix.gamesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydalix.gamesdk.listener.OnPermissionsListener;

public class PermissionsDialog extends Dialog {

	/**
	 * Shared by every instance. showDialog sets it, and both button handlers reset it to null, so
	 * it tracks the dialog that showDialog last created.
	 */
	private static Dialog dialog;
	/**
	 * May be null, so each callback site checks it before calling.
	 */
	private final OnPermissionsListener permissionsListener;

	public PermissionsDialog(Context context,OnPermissionsListener permissionsListener) {
		super(context);
		this.permissionsListener = permissionsListener;
		View view = initView(context);
		// With both disabled, neither the back key nor a touch outside closes the dialog, so the
		// user closes it through the two buttons.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// These corner radii are raw pixels, eight values giving the x and y radius of each of the
		// four corners. The button corners, by contrast, are converted through dp2px.
		float[] filletFloat = {40f, 40f, 40f, 40f, 40f, 40f, 40f, 40f};
		RoundRectShape roundRectShape = new RoundRectShape(filletFloat, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(Color.WHITE);
		getWindow().setBackgroundDrawable(shapeDrawable);
		// Must run before setContentView, because requesting a window feature after content has
		// been set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}

	/**
	 * Rounds positive values to the nearest pixel. At density 2.75, 12dp gives 33.0 + 0.5 = 33.5,
	 * truncated to 33, and 27dp gives 74.25 + 0.5, truncated to 74.
	 */
	public int dp2px(float value) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (value * scale + 0.5f);
	}
	/**
	 * Returns the root vertical layout. The click handlers created here call this dialog's dismiss
	 * and the listener passed to the constructor.
	 */
	private View initView(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(titleLayout);

		TextView titleText = new TextView(context);
		titleText.setText("用户协议与隐私政策");
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.BLACK);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setPadding(0, dp2px(12f), 0, 0);
		titleLayout.addView(titleText);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The pixel limit is computed once here from the current density; for example, 200dp
		// becomes 600px at density 3.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnViewGlobalLayoutListener(scrollView, dp2px(200)));
		titleLayout.addView(scrollView);

		LinearLayout contentLayout = new LinearLayout(context);
		scrollView.addView(contentLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setGravity(Gravity.START);
		contentLayout.setPadding(dp2px(20f), dp2px(11f), dp2px(20f), dp2px(11f));
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// 内容文字
		int contentTextColor = Color.parseColor("#ff888888");

		TextView topText = new TextView(context);
		topText.setGravity(Gravity.START);
		topText.setTextColor(contentTextColor);
		topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		topText.setText("\t\t\t\t欢迎进入游戏，为了您能完整的体验服务，在进入游戏前，本应用需要获取以下权限才能正常使用：");
		contentLayout.addView(topText);

		TextView storageText = new TextView(context);
		storageText.setTextColor(contentTextColor);
		storageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		storageText.setText("\t1）储存空间：用于用户基本信息数据储存，提供游戏加载服务。");
		contentLayout.addView(storageText);

		TextView deviceText = new TextView(context);
		deviceText.setTextColor(contentTextColor);
		deviceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		deviceText.setText("\t2）设备信息：校验设备信息用以保护个人信息与账号安全。");
		contentLayout.addView(deviceText);

		TextView networkText = new TextView(context);
		networkText.setTextColor(contentTextColor);
		networkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		networkText.setText("\t3）网络权限：用以实现游戏内的联网功能。");
		contentLayout.addView(networkText);

		TextView linkText = new TextView(context);
		linkText.setTextColor(contentTextColor);
		linkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		contentLayout.addView(linkText);

		// Forwards the click to clickLink with the TextView as the view and leaves the dialog
		// open.
		ClickableSpan span = new ClickableSpan() {

			@Override
			public void onClick(View v) {
				Log.d("onClick", "onClick");
				if (permissionsListener != null) {
					permissionsListener.clickLink(v);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Keeps the theme's link color but removes the default underline.
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};

		SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
		ssBuilder.append(
				"更多有关于本产品用户个人信息保护和隐私政策请查看《用户协议与隐私政策》了解详情。如果您同意，请点击下方按钮开始接受我们的服务。"
		);

		// 24..35 covers 《用户协议与隐私政策》
		ssBuilder.setSpan(span, 24, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan. The
		// span offsets 24 and 35 are fixed character indices, so any edit to the sentence before
		// or inside the brackets means recounting them.
		linkText.setMovementMethod(LinkMovementMethod.getInstance());
		linkText.setAutoLinkMask(Linkify.WEB_URLS);
		linkText.setText(ssBuilder);
		linkText.setPadding(0, dp2px(3f), 0, 0);

		// 按钮
		RelativeLayout buttonLayout = new RelativeLayout(context);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setPadding(dp2px(40f), dp2px(6f), dp2px(40f), dp2px(13f));

		// Both buttons share this shape but get separate ShapeDrawables, so each can have its own
		// paint color.
		float fillet = dp2px(27f);
		float[] filletFloat = {fillet, fillet, fillet, fillet, fillet, fillet, fillet, fillet};
		RoundRectShape roundRectShape = new RoundRectShape(filletFloat, null, null);
		ShapeDrawable disagreeBackground = new ShapeDrawable(roundRectShape);
		disagreeBackground.getPaint().setColor(Color.parseColor("#FFD8D8D8"));

		Button disagreeButton = new Button(context);
		disagreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		disagreeButton.setText("不同意退出");
		disagreeButton.setTextColor(Color.parseColor("#FF333333"));
		disagreeButton.setBackground(disagreeBackground);
		disagreeButton.setPadding(dp2px(15f), 0, dp2px(15f), 0);
		LayoutParams disagreeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		disagreeLayoutParams.height = dp2px(35f);
		buttonLayout.addView(disagreeButton, disagreeLayoutParams);

		Button agreeButton = new Button(context);
		agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		agreeButton.setText("已阅读同意");
		agreeButton.setTextColor(Color.WHITE);
		agreeButton.setPadding(dp2px(15f), 0, dp2px(15f), 0);
		ShapeDrawable agreeBackground = new ShapeDrawable(roundRectShape);
		agreeBackground.getPaint().setColor(Color.parseColor("#FFFF0300"));
		agreeButton.setBackground(agreeBackground);
		LayoutParams agreeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The disagree button has no rule, so it sits at the top-left of the padded row, while
		// this one is aligned to the right edge.
		agreeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		agreeLayoutParams.height = dp2px(35f);
		buttonLayout.addView(agreeButton, agreeLayoutParams);

		// Calls the listener before dismissing. Clearing the static field lets the next showDialog
		// call build a new dialog.
		disagreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(permissionsListener!=null){
					permissionsListener.cancel();
				}
				dismiss();
				dialog = null;
			}
		});

		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(permissionsListener!=null){
					permissionsListener.confirm();
				}
				dismiss();
				dialog = null;
			}
		});

		linearLayout.addView(buttonLayout);
		return linearLayout;
	}

	/**
	 * If a dialog is already showing, this call does nothing and its context and listener are
	 * discarded. If the constructor or show throws, the exception is only printed. When show fails
	 * after the assignment, the stored dialog is not showing, so the next call rebuilds it.
	 */
	public static void showDialog(Context context,OnPermissionsListener listener){
		try {
			// The showing dialog is kept in a static field so a second call does not show another;
			// once it is closed, the next call builds one on its own context and listener.
			if(dialog==null || !dialog.isShowing()){
				dialog = new PermissionsDialog(context,listener);
				dialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Registered once and never removed, so it runs on every layout pass of the scroll view.
	 */
	public class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		private View view;
		/**
		 * The constructor always overwrites this default.
		 */
		private int maxHeight = 500;

		public OnViewGlobalLayoutListener(View view, int maxHeight) {
			this.view = view;
			this.maxHeight = maxHeight;
		}

		@Override
		public void onGlobalLayout() {
			Log.d("onGlobalLayout", view.getHeight() + "");
			// Only ever shrinks the view. With a 600px limit, a measured height of 900px sets the
			// layout params to 600, while a height of 400px leaves them unchanged.
			if (view.getHeight() > maxHeight) {
				view.getLayoutParams().height = maxHeight;
			}
		}
	}
}
