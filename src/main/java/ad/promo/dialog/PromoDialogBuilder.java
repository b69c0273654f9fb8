/*
 * Builds the promo dialog for an AdDialog, sizing every element from a 332-unit-wide design scaled
 * to fit the screen. The result is a translucent full-screen dialog with three parts. A banner row
 * holds the logo and, for ON_DEMAND, a close icon. A frame holds the ad image with a download
 * button over its bottom, plus a hidden close button behind it for ON_DEMAND. For ON_EXIT there is
 * also a row of quit and cancel buttons. Tapping the image runs a PromoClickListener that animates
 * the download button.
 */
package ad.promo.dialog;

import ad.promo.dialog.AdDialog.ShowTrigger;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

class PromoDialogBuilder implements DialogFactory
{
	/**
	 * PromoClickListener checks this before asserting that an ON_DEMAND dialog has a close button;
	 * the static block sets it to false, so the check runs.
	 */
	static final boolean assertionsOff;
	/**
	 * Copied from Config.debugLevel. Above 0, it logs the scale factors and paints translucent
	 * backgrounds on the layout pieces so their bounds are visible.
	 */
	private static final int debugLevel;

	private Bitmap closeIconBitmap()
	{
		return loadBitmap("close.png", 40, 40, 20, 20);
	}

	/**
	 * Decodes a bitmap resource found beside this class with ARGB_8888 pixels and the purgeable
	 * flag, then closes the stream whatever the decode returned; errors while closing are ignored.
	 */
	private Bitmap loadBitmap(String filename, int w, int h, int scaledW, int scaledH)
	{
		InputStream stream;
		stream = PromoDialogBuilder.class.getResourceAsStream(filename);
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.outHeight = scaledH;
		options.outWidth = scaledW;
		Bitmap bitmap;
		bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, w, h), options);
		if (stream != null)
		{
			try
			{
				stream.close();
			}
			catch (IOException e)
			{
			}
		}
		return bitmap;
	}

	private Bitmap logoBitmap()
	{
		return loadBitmap("logo.png", 224, 30, 112, 15);
	}

	private Drawable outlineBackground()
	{
		// State background shared by the slide-close, quit and cancel buttons; each array gives
		// the three vertical gradient stops for the normal and the pressed state.
		return createStateBackground(new int[]{  Color.WHITE, -5592406, Color.WHITE }, new int[]{  Color.DKGRAY, Color.WHITE, -5592406 });
	}

	@Override
	public Dialog createDialog(AdDialog adDialog, AdDialog.ShowTrigger showTrigger)
	{
		Activity activity;
		activity = adDialog.getActivity();

		Dialog dialog;
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);

		LinearLayout outerFrame;
		outerFrame = new LinearLayout(activity);
		outerFrame.setGravity(Gravity.CENTER);
		outerFrame.setBackgroundColor(overlayColor());
		LayoutParams outerParam;
		outerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		outerFrame.setLayoutParams(outerParam);

		Display display;
		display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics;
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The dialog keeps 20 dp of horizontal and 30 dp of vertical clearance from the screen
		// edges.
		int maxScreenWidth = metrics.widthPixels - (int) (20.0F * metrics.density);
		int maxScreenHeight = metrics.heightPixels - (int) (metrics.density * 30.0F);

		int dialogHeight;
		// Design height: 342 for ON_DEMAND and 386 for every other trigger. The difference of 44
		// equals one 40-unit button plus a 4-unit margin, the size of the ON_EXIT button row.
		dialogHeight = ShowTrigger.ON_DEMAND == showTrigger ?
			342
			:
			386;
		float wMaxFactor = (float) maxScreenWidth / 332.0F;
		float hMaxFactor = (float) maxScreenHeight / (float) dialogHeight;
		float inFactor;
		// The smaller factor wins, so the scaled dialog fits in both directions. For example, a
		// 720 by 1280 screen at density 2 leaves 680 by 1220 pixels. With the ON_DEMAND height of
		// 342, wMaxFactor is about 2.05 and hMaxFactor about 3.57, so inFactor is about 2.05.
		if (hMaxFactor > wMaxFactor)
		{
			inFactor = wMaxFactor;
		}
		else
		{
			inFactor = hMaxFactor;
		}
		if (debugLevel > 0)
		{
			Log.v("v", "wMaxFactor:" + wMaxFactor + ", hMaxFactor:" + hMaxFactor + ", inFactor:" + inFactor);
		}
		int scaledDialogHeight;
		scaledDialogHeight = (int) ((float) dialogHeight * inFactor);
		// Every size below is a design value times inFactor, truncated to whole pixels. At
		// inFactor 2.048, bannerDefaultHeight is 32, the content area is 614 by 512 and buttons
		// are 81 high.
		int bannerDefaultHeight = (int) (16.0F * inFactor);
		int bannerDefaultVMargin = (int) (4.0F * inFactor);
		int contentWidth = (int) (300.0F * inFactor);
		int contentHeight = (int) (250.0F * inFactor);

		int bannerHeight = bannerDefaultHeight * 2;
		int buttonHeight = (int) (inFactor * 40.0F);
		// The text is 40 percent of the button height, divided by density because setTextSize
		// takes scaled pixels; 81 pixels at density 2 gives 16.2.
		float btnTextSizePx = buttonHeight * 0.4F;
		float btnTextSize = btnTextSizePx / metrics.density;

		LinearLayout dialogContentFrame;
		dialogContentFrame = new LinearLayout(activity);

		dialogContentFrame.setOrientation(LinearLayout.VERTICAL);
		dialogContentFrame.setBackgroundColor(backgroundColor());
		LayoutParams param;
		// The frame is the design width 332 by the design height, both scaled; in the example
		// above that is 680 by 700.
		param = new LayoutParams((int) (inFactor * 332.0F), scaledDialogHeight);
		dialogContentFrame.setLayoutParams(param);

		dialogContentFrame.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		RelativeLayout banner;
		banner = new RelativeLayout(activity);
		LinearLayout.LayoutParams bannerParam;
		bannerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerHeight);
		banner.setLayoutParams(bannerParam);
		if (debugLevel > 0)
		{
			// Translucent green
			banner.setBackgroundColor(0x9900ff00);
		}

		ImageView logo;
		logo = new ImageView(activity);
		int logoWidth;
		logoWidth = contentWidth / 4;
		int logoHeight;
		// Keeps the 224 by 30 aspect ratio of the logo resource; a content width of 614 gives a
		// 153 by 20 logo.
		logoHeight = logoWidth * 30 / 224;
		RelativeLayout.LayoutParams logoParams;
		logoParams = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The left margin is half the banner height and the bottom margin is the small vertical
		// margin, which keeps the logo in the banner's lower left.
		logoParams.leftMargin = bannerDefaultHeight;
		logoParams.bottomMargin = bannerDefaultVMargin;
		if (debugLevel > 0)
		{
			// Translucent yellow
			logo.setBackgroundColor(0x99ffff00);
		}
		logo.setLayoutParams(logoParams);
		logo.setImageBitmap(logoBitmap());

		// Shared by the close icon, the slide-in close button and the cancel button
		DismissClickListener dismissListener;
		dismissListener = new DismissClickListener(this, adDialog, dialog);

		ImageView adCloseButton;
		if (ShowTrigger.ON_DEMAND == showTrigger)
		{
			adCloseButton = new ImageView(activity);
			// The icon is four fifths of the banner height. Its right and bottom margins are half
			// the banner height minus half the icon size, which puts its centre about half a
			// banner height in from the corner. For example, a 64-pixel banner gives a 51-pixel
			// icon with margins of 32 - 25 = 7.
			int adCloseButtonSize = bannerHeight * 4 / 5;
			RelativeLayout.LayoutParams adCloseButtonParam;
			adCloseButtonParam = new RelativeLayout.LayoutParams(adCloseButtonSize, adCloseButtonSize);
			adCloseButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			adCloseButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adCloseButtonParam.bottomMargin = adCloseButtonParam.rightMargin = bannerDefaultHeight - (adCloseButtonSize / 2);
			adCloseButton.setLayoutParams(adCloseButtonParam);
			adCloseButton.setImageBitmap(closeIconBitmap());
			adCloseButton.setOnClickListener(dismissListener);
			if (debugLevel > 0)
			{
				// Translucent blue.
				adCloseButton.setBackgroundColor(0x990000cc);
			}
		}
		else
		{
			adCloseButton = null;
		}

		Button downloadButton;
		downloadButton = new Button(activity);

		FrameLayout.LayoutParams btnParam;
		btnParam = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
		// The button is anchored to the bottom of the frame, below the image; PromoClickListener
		// slides it from here.
		btnParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		downloadButton.setLayoutParams(btnParam);
		String downloadText;
		downloadText = actionText(adDialog, showTrigger);
		downloadButton.setText(downloadText);
		downloadButton.setTextSize(btnTextSize);
		downloadButton.setBackgroundDrawable(buttonBackground());
		downloadButton.setTextColor(textColorLight());
		ActionClickListener actionClickListener;
		actionClickListener = new ActionClickListener(this, adDialog, dialog);
		downloadButton.setOnClickListener(actionClickListener);

		Button slideCloseButton;
		// Built only for ON_DEMAND, with the same size and bottom anchoring as the download
		// button. It stays invisible behind that button until an opening slide uncovers it.
		if (showTrigger != ShowTrigger.ON_DEMAND)
		{
			slideCloseButton = null;
		}
		else
		{
			slideCloseButton = new Button(activity);

			btnParam = new FrameLayout.LayoutParams(contentWidth, buttonHeight);
			btnParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			slideCloseButton.setLayoutParams(btnParam);
			String closeText;
			closeText = closeText(adDialog, showTrigger);
			slideCloseButton.setText(closeText);
			slideCloseButton.setTextSize(btnTextSize);
			slideCloseButton.setBackgroundDrawable(outlineBackground());
			slideCloseButton.setTextColor(textColorDark());
			slideCloseButton.setVisibility(View.INVISIBLE);
			slideCloseButton.setOnClickListener(dismissListener);
		}

		ImageView contentView;

		AdContent content;
		// When there is no content, one of the bundled banner images is shown instead.
		content = adDialog.getContent2();

		if (null == content)
		{
			ImageView defaultImage;
			defaultImage = new ImageView(activity);
			Bitmap promoImage;
			promoImage = randomBannerBitmap();
			defaultImage.setImageBitmap(promoImage);
			contentView = defaultImage;
		}
		else
		{
			ImageView imageView;
			imageView = new ImageView(activity);

			// More than one frame becomes a looping frame animation, which is started from a task
			// posted to the image view rather than here.
			if (content.getFrameCount() > 1)
			{
				AnimationDrawable anim;
				anim = createFrameAnimation(content, activity);
				imageView.setImageDrawable(anim);
				anim.setOneShot(false);
				Runnable startTask;
				startTask = new AnimationStartTask(this, anim);
				imageView.post(startTask);
				if (debugLevel > 0)
				{
					// blue
					imageView.setBackgroundColor(0xff0000ff);
				}
				contentView = imageView;
			}
			else
			{
				imageView = new ImageView(activity);
				imageView.setImageBitmap(content.getFrame(0));
				contentView = imageView;
			}
		}

		if (Config.logLevel > 0) Log.v("promo", "contentView:" + contentView);
		FrameLayout.LayoutParams contentViewParam;
		contentViewParam = new FrameLayout.LayoutParams(contentWidth, contentHeight);
		contentViewParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		contentView.setLayoutParams(contentViewParam);

		OnClickListener imageClickListener;
		// The listener gets both buttons because it animates one and reveals the other;
		// slideCloseButton is null unless the trigger is ON_DEMAND.
		imageClickListener = createClickListener(showTrigger, downloadButton, contentView, slideCloseButton);

		if (Config.logLevel > 0) Log.v("promo", "clickListener:" + imageClickListener);
		contentView.setOnClickListener(imageClickListener);
		contentView.setClickable(true);

		FrameLayout uiFrame;
		uiFrame = new FrameLayout(activity);
		LayoutParams uiFrameParam;
		// Tall enough for the image, the download button beneath it and the margin between them.
		uiFrameParam = new LinearLayout.LayoutParams(contentWidth, contentHeight + buttonHeight + bannerDefaultVMargin);
		uiFrame.setLayoutParams(uiFrameParam);

		if (debugLevel > 0)
		{
			// Translucent red.
			uiFrame.setBackgroundColor(0x88ff0000);
		}

		LinearLayout exitCloseLayout;
		Button quitButton;
		Button cancelButton;
		// Only ON_EXIT gets the quit and cancel row. Quit uses a CloseClickListener, while cancel
		// shares the dismiss listener with the close controls.
		if (showTrigger == ShowTrigger.ON_EXIT)
		{

			exitCloseLayout = new LinearLayout(activity);

			LayoutParams exitCloseLayoutParams;

			exitCloseLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			exitCloseLayoutParams.gravity = Gravity.CENTER;
			exitCloseLayoutParams.width = contentWidth;
			exitCloseLayoutParams.setMargins(0, bannerDefaultVMargin, 0, 0);
			exitCloseLayout.setLayoutParams(exitCloseLayoutParams);

			quitButton = new Button(activity);

			LinearLayout.LayoutParams quitButtonLayoutParams;
			quitButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
			quitButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			quitButtonLayoutParams.rightMargin = bannerDefaultVMargin / 2;
			// Equal weights give the two buttons equal widths, and half the vertical margin on
			// each inner side forms the gap between them.
			quitButtonLayoutParams.weight = 0.5F;
			quitButton.setLayoutParams(quitButtonLayoutParams);
			String quitText;
			quitText = quitText(adDialog, showTrigger);
			quitButton.setText(quitText);
			quitButton.setTextSize(btnTextSize);
			quitButton.setBackgroundDrawable(outlineBackground());
			quitButton.setTextColor(textColorDark());
			CloseClickListener quitListener;
			quitListener = new CloseClickListener(this, adDialog, dialog);
			quitButton.setOnClickListener(quitListener);

			cancelButton = new Button(activity);

			LinearLayout.LayoutParams cancelParams;
			cancelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
			cancelParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			cancelParams.leftMargin = bannerDefaultVMargin / 2;
			cancelParams.weight = 0.5F;
			cancelButton.setLayoutParams(cancelParams);
			String cancelText;
			cancelText = cancelText(adDialog, showTrigger);
			cancelButton.setText(cancelText);
			cancelButton.setTextSize(btnTextSize);
			cancelButton.setBackgroundDrawable(outlineBackground());
			cancelButton.setTextColor(textColorDark());
			cancelButton.setOnClickListener(dismissListener);
		}
		else
		{
			exitCloseLayout = null;
			quitButton = null;
			cancelButton = null;
		}

		// Within uiFrame, later children draw above earlier ones, so the download button is drawn
		// over the image.
		dialog.setContentView(outerFrame);
		outerFrame.addView(dialogContentFrame);
		dialogContentFrame.addView(banner);
		banner.addView(logo);
		if (adCloseButton != null)
		{
			banner.addView(adCloseButton);
		}
		dialogContentFrame.addView(uiFrame);
		uiFrame.addView(contentView);
		uiFrame.addView(downloadButton);
		if (slideCloseButton != null)
		{
			// It needs lower z-index than downloadButton
			uiFrame.addView(slideCloseButton, 0);
		}
		if (exitCloseLayout != null)
		{
			dialogContentFrame.addView(exitCloseLayout);
		}
		// quitButton and cancelButton are non-null only when exitCloseLayout is non-null, so these
		// adds never reach a null layout.
		if (quitButton != null)
		{
			exitCloseLayout.addView(quitButton);
		}
		if (cancelButton != null)
		{
			exitCloseLayout.addView(cancelButton);
		}

		return dialog;
	}

	public String cancelText(AdDialog adDialog, ShowTrigger showTrigger)
	{
		return Messages.getMessage("Cancel");
	}

	@SuppressWarnings("static-method")
	protected Drawable buttonBackground()
	{
		return createStateBackground(new int[]{ 0xff6db80d, 0xff3a8218, 0xff6db80d },
				new int[]{ 0xff326002, 0xff6db80d, 0xff3a8218 });
	}

	public int backgroundColor()
	{
		return 0xff151515;
	}

	public int overlayColor()
	{
		return 0x88000000;
	}

	public String quitText(AdDialog adDialog, ShowTrigger showTrigger)
	{
		return Messages.getMessage("Quit App");
	}

	@SuppressWarnings("static-method")
	protected int textColorLight()
	{
		return Color.WHITE;
	}

	public String closeText(AdDialog adDialog, ShowTrigger showTrigger)
	{
		return Messages.getMessage("Close");
	}

	/**
	 * Uses the content title when it is non-empty; a null content, a null title or an empty title
	 * gives the localised default.
	 */
	public String actionText(AdDialog adDialog, ShowTrigger showTrigger)
	{
		AdContent content;
		content = adDialog.getContent2();
		if (content != null)
		{
			String title;
			title = content.getTitle();
			if (title != null && title.length() > 0)
			{
				return title;
			}
		}
		return Messages.getMessage("Check Now");
	}

	private Bitmap randomBannerBitmap()
	{
		int x;
		// Picks a bundled banner by the current time in seconds modulo 3, so the choice can change
		// each second; for example, 10 seconds picks index 1.
		x = (int) (System.currentTimeMillis() / 1000l);
		String[] bnrImage;
		bnrImage = new String[]
		{ "SDK_smartc_01.jpg",  "SDK_smartc_02.jpg",  "SDK_smartc_03.jpg" };
		String fileName;
		fileName = bnrImage[x % bnrImage.length];
		Bitmap bmp;
		bmp = loadBitmap(fileName, AdDialog.maxWidth, AdDialog.maxHeight, AdDialog.maxWidth, AdDialog.maxHeight);
		return bmp;
	}

	/**
	 * Adds every frame of the content in order as a BitmapDrawable, using its delay as the frame
	 * duration, which AnimationDrawable takes in milliseconds.
	 */
	private AnimationDrawable createFrameAnimation(AdContent content, Activity activity)
	{
		AnimationDrawable anim;
		anim = new AnimationDrawable();
		Resources res;
		res = activity.getResources();
		for (int counter = 0, nframes = content.getFrameCount(); counter < nframes; counter++)
		{
			Bitmap frame;
			frame = content.getFrame(counter);
			Drawable f;
			int delay;
			delay = content.getDelay(counter);
			f = new BitmapDrawable(res, frame);
			anim.addFrame(f, delay);
		}
		return anim;
	}

	private OnClickListener createClickListener(ShowTrigger showTrigger, Button downloadButton, ImageView imgv,
		Button slideCloseButton)
	{
		OnClickListener clickListener;
		clickListener = new PromoClickListener(this, imgv, downloadButton, slideCloseButton, showTrigger);
		return clickListener;
	}

	/**
	 * Builds a three-state background from two vertical gradients. Pressed and enabled uses
	 * pressedColors, enabled uses enabledColors, and disabled uses enabledColors at half alpha.
	 * Every state has a one-pixel stroke, and the second setCornerRadius call, 6, is the radius
	 * that applies.
	 */
	private Drawable createStateBackground(int[] enabledColors, int[] pressedColors)
	{
		StateListDrawable stateDrawable;
		stateDrawable = new StateListDrawable();

		int cornerRadius = 6;
		int strokeWidth = 1;
		int strokeColor = 0xff666666;
		float cornerRadiusS = 3.0F;

		GradientDrawable enabled;
		enabled = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, enabledColors);
		enabled.setShape(GradientDrawable.RECTANGLE);
		enabled.setCornerRadius(cornerRadiusS);
		enabled.setStroke(strokeWidth, strokeColor);
		enabled.setCornerRadius(cornerRadius);
		stateDrawable.addState(new int[]{ android.R.attr.state_enabled, -android.R.attr.state_pressed }, enabled);

		GradientDrawable pressed;
		pressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
		pressed.setShape(GradientDrawable.RECTANGLE);
		pressed.setCornerRadius(cornerRadiusS);
		pressed.setStroke(strokeWidth, strokeColor);
		pressed.setCornerRadius(cornerRadius);
		stateDrawable.addState(new int[]{ android.R.attr.state_enabled, android.R.attr.state_pressed }, pressed);

		GradientDrawable disabled;
		disabled = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, enabledColors);
		disabled.setShape(GradientDrawable.RECTANGLE);
		disabled.setCornerRadius(cornerRadiusS);
		disabled.setStroke(strokeWidth, strokeColor);
		disabled.setCornerRadius(cornerRadius);
		disabled.setAlpha(127);
		stateDrawable.addState(new int[]{ -android.R.attr.state_enabled, -android.R.attr.state_pressed }, disabled);

		return stateDrawable;
	}

	private int textColorDark()
	{
		return Color.BLACK;
	}

	static
	{
		// Reading Config.debugLevel here initialises Config first if needed, so its properties are
		// loaded before the value is copied.
		assertionsOff = false;
		debugLevel = Config.debugLevel;
	}
}
