/*
 * Shows one notice, with its time and title as plain text and its body parsed from HTML. Each
 * image in the body gets an empty URLDrawable at once while the image loader fetches the source.
 * When the bitmap arrives, it is stored in that drawable and the bounds are set to the bitmap's
 * size. The text is then set again so the view lays out with the new size.
 */
package com.dornevan.gwsc.ui.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.base.core.BaseActivity;
import com.base.core.XApplication;
import com.base.core.XBaseActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dornevan.gwsc.R;
import com.dornevan.gwsc.model.NoticeList;
import com.dornevan.gwsc.utils.DateFormatUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NoticeDetailsActivity extends XBaseActivity {
	@ViewInject(id = R.id.tv_time)
	public TextView tv_time;

	@ViewInject(id = R.id.tv_announcement)
	public TextView tv_announcement;

	@ViewInject(id = R.id.tv_content)
	public TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FinalActivity.initInjectedView(this);
		// The caller must put a NoticeList under "detail". If the extra is missing, detail is null
		// and the next line throws.
		NoticeList detail = (NoticeList) getIntent().getSerializableExtra("detail");
		tv_time.setText(DateFormatUtils.format(detail.annouPublishTime.time / 1000L, DateFormatUtils.dfYMdHm));
		tv_announcement.setText(detail.annouTitle);
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				final URLDrawable urlDrawable = new URLDrawable();
				// load the image asynchronously and redraw the text once it arrives
				XApplication.getImageLoader().loadImage(source, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						urlDrawable.bitmap = loadedImage; // Bitmap of the
															// Downloaded Image
						urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
						tv_content.invalidate();
						// Setting the same text again makes the TextView lay out its image spans
						// anew, so the new bounds take effect. invalidate on its own only redraws.
						tv_content.setText(tv_content.getText());
					}
				});
				return urlDrawable;
			}
		};
		tv_content.setText(Html.fromHtml(detail.annouContent, imageGetter, null));
	}

	/**
	 * Draws its bitmap at the canvas origin once one is set, and nothing before that. A drawable's
	 * bounds start empty, so the placeholder takes no space until the load completes.
	 */
	public static class URLDrawable extends BitmapDrawable {
		protected Bitmap bitmap;

		@Override
		public void draw(Canvas canvas) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.announcement_details;
		ba.mAddBackButton = true;
	}
}
