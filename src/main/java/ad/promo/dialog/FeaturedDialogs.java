/*
 * Builds a full-screen dialog with a gradient title bar above a JavaScript-enabled WebView, which
 * loads the alternate service URL with the media code and session key filled in. The title bar
 * holds a back button that cancels the dialog, a title and an invisible spacer, sized by the
 * weights 1, 3 and 1. The back button's background is a state list of ShineDrawable shapes. Each
 * one is a pointed path scaled to the button's bounds and drawn twice, first filled with a
 * vertical gradient and then outlined.
 */
package ad.promo.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

class FeaturedDialogs
{
	@SuppressLint("SetJavaScriptEnabled")
	public static Dialog createFeaturedDialog(Activity activity, String mediaCode, String sessionKey)
	{
		Dialog dlg;
		dlg = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);

		Display display;
		display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics;
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		final float density = metrics.density;

		// Sizes are in dp and are multiplied by the display density, so 50 dp at density 2.0 gives
		// a 100-pixel title bar.
		int titleBarHeight = (int) (50 * density);

		LinearLayout container;
		container = new LinearLayout(activity);
		LayoutParams p;
		p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(p);
		container.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleBar;
		titleBar = new LinearLayout(activity);
		titleBar.setBackgroundDrawable(titleBarBackground());

		Button backBtn;
		backBtn = new Button(activity);
		String back;
		back = Messages.getMessage("Back");
		backBtn.setText(back);
		backBtn.setTextColor(Color.WHITE);
		backBtn.setBackgroundDrawable(backButtonBackground(metrics));
		LinearLayout.LayoutParams btnParam;
		// A width of 0 with weight 1 lets the bar split its width by weight; next to the title's 3
		// and the spacer's 1, the button gets one fifth of the width.
		btnParam = new LinearLayout.LayoutParams(0, (int) (36 * density), 1);
		btnParam.gravity = Gravity.CENTER_VERTICAL;
		titleBar.addView(backBtn, btnParam);
		DismissListener dismiss;
		dismiss = new DismissListener(dlg);
		backBtn.setOnClickListener(dismiss);

		TextView titleText;
		titleText = new TextView(activity);
		String title;
		title = Messages.getMessage("Featured Apps Today");
		titleText.setText(title);
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleTextParam;
		titleTextParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3);
		titleTextParam.gravity = Gravity.CENTER_VERTICAL;
		titleBar.addView(titleText, titleTextParam);

		// The spacer is invisible rather than gone, so it still takes its weighted share and the
		// title stays centred between the button and this spacer.
		View rightMargin;
		rightMargin = new View(activity);
		rightMargin.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams rightMarginParam;
		rightMarginParam = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		titleBar.addView(rightMargin, rightMarginParam);

		LinearLayout.LayoutParams titleBarParam;
		titleBarParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight);
		titleBarParam.gravity = Gravity.CENTER;
		titleBar.setLayoutParams(titleBarParam);
		container.addView(titleBar);

		WebView webView;
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		LinearLayout.LayoutParams webViewParams;
		// A height of 0 with weight 1 makes the WebView fill whatever height remains under the
		// title bar.
		webViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		container.addView(webView, webViewParams);

		dlg.setContentView(container);

		String safeSessionKey;
		// String.replace throws on a null replacement, so a null sessionKey becomes "_unknown_".
		// mediaCode must be non-null for the same reason.
		safeSessionKey = sessionKey != null ?
			sessionKey
			:
			"_unknown_";
		String featuredUrl;
		// For example, with mediaCode abc and a null sessionKey, {%M} becomes abc and {%U} becomes
		// _unknown_ in the template.
		featuredUrl = Config.altServiceUrl.replace("{%M}", mediaCode).replace("{%U}", safeSessionKey);
		Runnable loadUrl;
		loadUrl = new UrlLoader(webView, featuredUrl);
		// The load is posted to the WebView instead of being run here, so it happens after this
		// method has returned the built dialog.
		webView.post(loadUrl);
		return dlg;
	}

	private static Drawable titleBarBackground()
	{
		@SuppressWarnings("deprecation")
		GradientDrawable dr;
		dr = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ 0xff303030, 0xff000000 });
		dr.setShape(GradientDrawable.RECTANGLE);
		return dr;
	}

	/**
	 * The enabled and unpressed state gets one ShineDrawable and the enabled and pressed state
	 * gets another, both with a stroke 4 dp wide. A disabled button matches neither state set, so
	 * it gets no background from this list.
	 */
	private static Drawable backButtonBackground(DisplayMetrics metrics)
	{
		StateListDrawable stateDrawable;
		stateDrawable = new StateListDrawable();
		Drawable enabled;
		enabled = new ShineDrawable(0xff555555, 4 * metrics.density, new int[]{ 0xff303030, 0xff101010 }, true);
		stateDrawable.addState(new int[]{ android.R.attr.state_enabled, -android.R.attr.state_pressed }, enabled);
		Drawable pressed;
		pressed = new ShineDrawable(0xffff6666, 4 * metrics.density, new int[]{ 0xffff0000, 0xff990000 }, true);
		stateDrawable.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_pressed }, pressed);
		return stateDrawable;
	}

	/**
	 * Shape drawable that fills its path with a vertical gradient through the inherited paint and
	 * outlines the same path with a second paint.
	 */
	static class ShineDrawable extends ShapeDrawable
	{
		private final Paint strokePaint;
		public ShineDrawable(int stroke, float strokeWidth, int[] shineColors, boolean right)
		{
			super(createShineShape(right));
			Paint fillPaint;
			fillPaint = getPaint();

			// The stroke paint is copied before the shader is set on the fill paint, so the
			// outline carries no gradient and draws in its own solid colour.
			strokePaint = new Paint(fillPaint);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeWidth(strokeWidth);
			strokePaint.setColor(stroke);

			Shader shader;
			// The gradient runs from 0 to 500, the same height as the standard 1200 by 500 space
			// of the path from createShineShape.
			shader = new LinearGradient(0.0F, 0.0F, 0.0F, 500.0F, shineColors, null, Shader.TileMode.CLAMP);
			fillPaint.setShader(shader);
		}
		/**
		 * Builds a five-point path in a 1200 by 500 standard space: a body from x 200 to 1000
		 * between y 10 and 500, whose left side narrows to a point at (10, 250). When right is
		 * false, each x becomes 1200 minus x, so the figure is mirrored; for example 200 becomes
		 * 1000 and the point moves to x 1190.
		 */
		private static Shape createShineShape(boolean right)
		{
			Path path;
			path = new Path();
			int translate;
			translate = right ?
				0
				:
				1200;
			int mul = right ?
				1
				:
				-1;
			path.moveTo(translate + mul * 200, 10);
			path.lineTo(translate + mul * 1000, 10);
			path.lineTo(translate + mul * 1000, 500);
			path.lineTo(translate + mul * 200, 500);
			float x2 = 10;
			path.lineTo(translate + mul * x2, 250);
			path.close();
			return new PathShape(path, 1200F, 500F);
		}
		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint)
		{
			float strokeWidth;
			strokeWidth = strokePaint.getStrokeWidth();
			// Resizing to the clip bounds scales the standard-size path to the area being drawn,
			// and the fill is then painted at that full size.
			shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
			shape.draw(canvas, paint);
			Matrix m;
			m = new Matrix();
			// Maps the full area into one inset by half the stroke width on each side, so an
			// outline centred on the path stays inside the bounds. For example, a 4-pixel stroke
			// on a 100 by 40 area draws the path within 2 to 98 across and 2 to 38 down.
			m.setRectToRect(
				new RectF(0.0f, 0.0f, canvas.getClipBounds().right, canvas.getClipBounds().bottom),
				new RectF(/* left= */strokeWidth / 2, /* top= */strokeWidth / 2,
					/* right= */canvas.getClipBounds().right - strokeWidth / 2,
					/* bottom= */canvas.getClipBounds().bottom - strokeWidth / 2),
					Matrix.ScaleToFit.FILL);
			canvas.concat(m);
			shape.draw(canvas, strokePaint);
		}
	}
}
