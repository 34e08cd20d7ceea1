/*
 * Shows a saved image and lets the user share it. onCreate takes the file path from the launching
 * intent or from the saved state and hands it to an ImageUriExporter. The result reaches
 * onUriReady, which replaces the path with the content Uri, animates the preview group in and
 * loads the image with Glide. All four share buttons go through startShareIntent, which targets
 * one app package or falls back to a chooser. imageSaveLocation is the shared state: it holds a
 * file path before the export and the content Uri string after it, and it is saved across
 * recreation.
 */
package com.norleto.dslrblur.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.appisbeautiful.dslr_blur_camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norleto.dslrblur.application.MyApplication;

import app.image.edit.EditorConstants;
import app.image.save.ImageUriExporter;
import common.app.editor.share.target.ShareTarget;
import common.app.editor.util.StorageUtils;
import common.graphics.transition.ScaleTransition;
import common.kit.core.ads.AdProvider;
import app.ads.NativeAd;
import app.rating.RatingAgent;
import app.storage.MediaStoreWriter;
import app.storage.Md5NameGenerator;
import app.storage.NameGenerator;
import app.storage.StorageAgent;
import support.interpolator.view.animation.EaseInterpolator;
import support.transition.DefaultTransition;
import support.transition.TransitionGroup;
import support.transition.TransitionStarter;

import java.io.File;

public class ShareImageActivity extends BannerAdActivity implements ImageUriExporter.UriReadyListener, RatingAgent.Callback
{
    private ImageUriExporter imageExporter;
    private ImageView previewImage;
    private ImageButton instagramButton;
    private ImageButton facebookButton;
    private ImageButton shareButton;
    private ImageButton whatsAppButton;
    /**
     * Holds a file path until onUriReady and the content Uri string after it, and onCreate treats
     * a value that starts with content: as already exported.
     */
    private String imageSaveLocation;
    /**
     * Starts as the intent extra, is replaced with the Uri in onUriReady, and is carried across
     * recreation with the other two fields.
     */
    private String imagePathWithoutWatermark;
    /**
     * False on a new launch, and otherwise restored from the saved state.
     */
    private boolean watermarkRemoved;
    private NativeAd nativeAdHelper;

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout. Each
     * button passes its ShareTarget's package name to shareTo.
     */
    private void bindViews() {
        this.previewImage = this.findViewById(R.id.ivPreview);
        this.facebookButton = this.findViewById(R.id.btnFb);
        this.instagramButton = this.findViewById(R.id.btnInstagram);
        this.whatsAppButton = this.findViewById(R.id.btnWhatsApp);
        this.shareButton = this.findViewById(R.id.btnShare);
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                shareTo(ShareTarget.FB.packageName());
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                shareTo(ShareTarget.INSTA.packageName());
            }
        });
        this.whatsAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                shareTo(ShareTarget.WHATSAPP.packageName());
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                shareTo(ShareTarget.DEFAULT.packageName());
            }
        });
    }

    /**
     * Parses whatever location is current at click time, which is the file path before onUriReady
     * and the content Uri after it.
     */
    public void shareTo(final String packageName) { this.startShareIntent(Uri.parse(this.imageSaveLocation), packageName, this); }

    /**
     * RatingAgent callback. Marking the rating as done keeps onCreate from scheduling the prompt
     * again.
     */
    @Override
    public void onCompleted(){ StorageUtils.setRatingDone(this); }

    /**
     * The interstitial is shown before the default back handling runs.
     */
    public void onBackPressed() {
        AdProvider.instance.get(this, 0).interstitial().show(this);
        super.onBackPressed();
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a new launch, so the location starts as the intent's file path.
        // Otherwise all three values come back from onSaveInstanceState under the same keys.
        if(bundle == null) {
            final Intent intent = this.getIntent();
            this.imagePathWithoutWatermark = intent.getStringExtra("_image_path_without_watermark_");
            this.watermarkRemoved = false;
            this.imageSaveLocation = this.imagePathWithoutWatermark;
        }
        else {
            this.imagePathWithoutWatermark = bundle.getString("_image_path_without_watermark_");
            this.watermarkRemoved = bundle.getBoolean("_watermark_removed_");
            this.imageSaveLocation = bundle.getString("imageSaveLocation");
        }
        final NameGenerator md5NameGenerator = new Md5NameGenerator();
        // The exporter writes through MediaStoreWriter into a folder named by the
        // saved_image_folder_name format, filled with the name md5NameGenerator produces for the
        // package name.
        this.imageExporter = new ImageUriExporter(new MediaStoreWriter(this, new StorageAgent(this, md5NameGenerator)), String.format(this.getResources().getString(R.string.saved_image_folder_name), md5NameGenerator.generateName(this.getApplicationContext().getPackageName())));
        this.nativeAdHelper = AdProvider.instance.get(this, 0).nativeAd(this);
        // The layout has to be set before the native ad is attached and before bindViews, because
        // both look up views in it.
        this.setContentView(R.layout.activity_share_image);
        this.nativeAdHelper.attach(this, this.findViewById(R.id.nativeAdHolder));
        this.bindViews();
        // The export starts here, but its result only reaches this activity while the listener is
        // registered between onStart and onStop. A location restored after the export is already
        // the exported Uri: it is shown again, not exported.
        if (this.imageSaveLocation.startsWith("content:")) this.onUriReady(Uri.parse(this.imageSaveLocation));
        else this.imageExporter.export(new File(this.imageSaveLocation));
        // The prompt is posted 1500 ms later on the main looper. Any exception thrown while
        // building or showing it is caught and ignored, so the screen stays as it is.
        if(!StorageUtils.isRatingDone(this)){
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RatingAgent.Builder builder = new RatingAgent.Builder(ShareImageActivity.this);
                        builder.setRatingThreshold(4);
                        builder.setMail("support@mail.example");
                        builder.setCallback(ShareImageActivity.this);
                        RatingAgent ratingAgent = builder.build();
                        ratingAgent.show();
                    } catch (Exception e) {
                    }
                }
            }, 1500);
        }
    }

    protected void onDestroy() {
        this.nativeAdHelper.setUp(this);
        super.onDestroy();
    }

    /**
     * Stores the values under the keys onCreate reads back. A recreated activity whose location is
     * already a content Uri then shows it again without exporting.
     */
    protected void onSaveInstanceState(final Bundle bundle) {
        bundle.putString("_image_path_without_watermark_", this.imagePathWithoutWatermark);
        bundle.putBoolean("_watermark_removed_", this.watermarkRemoved);
        bundle.putString("imageSaveLocation", this.imageSaveLocation);
        super.onSaveInstanceState(bundle);
    }

    protected void onStart() {
        super.onStart();
        this.imageExporter.addListener(this);
    }

    protected void onStop() {
        super.onStop();
        this.imageExporter.removeListener(this);
    }

    /**
     * Builds an ACTION_SEND intent that carries the image Uri and the share text, then chooses a
     * package. If MyApplication.setMatchingPackage matches the package, the intent goes straight
     * to that app; otherwise a chooser opens.
     */
    protected void startShareIntent(final Uri uri, final String matchingPackage, final Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK is needed because the given context need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType(this.getResources().getString(R.string.image_type));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, EditorConstants.shareMessage);
        // Fall back to the alternative app when the requested one is not installed
        String targetPackage;
        // Example: for ShareTarget.FB, if its own package does not match, targetPackage becomes
        // the fixed alternative package. If that one fails to match too, the toast is shown and
        // then the chooser opens. ShareTarget.IMO follows the same path with its own alternative.
        if (matchingPackage.equalsIgnoreCase(ShareTarget.FB.packageName()) && !MyApplication.setMatchingPackage(context, intent, matchingPackage)){
            targetPackage = "com.facebook.lite";
        }
        else if (matchingPackage.equalsIgnoreCase(ShareTarget.IMO.packageName()) && !MyApplication.setMatchingPackage(context, intent, matchingPackage)){
            targetPackage = "com.imo.android.imoimbeta";
        }
        else {
            targetPackage = matchingPackage;
        }
        // A zero-length package skips matching and the toast and goes straight to the chooser.
        if (targetPackage.length() > 0) {
            if (MyApplication.setMatchingPackage(context, intent, targetPackage)) {
                // setPackage limits the intent to that single app, so no chooser appears.
                intent.setPackage(targetPackage);
                context.startActivity(intent);
                return;
            }
            // Only a named app that could not be matched shows the not-found toast. The generic
            // share falls back to the chooser without it.
            if (!matchingPackage.equalsIgnoreCase(ShareTarget.DEFAULT.packageName())) {
                Toast.makeText(context, this.getResources().getString(R.string.selected_notfound), Toast.LENGTH_LONG).show();
            }
            context.startActivity(Intent.createChooser(intent, EditorConstants.shareChooserTitle));
        } else {
            context.startActivity(Intent.createChooser(intent, EditorConstants.shareChooserTitle));
        }
    }

    @Override
    public void onUriReady(final Uri uri) {
        if (uri != null) {
            this.imageSaveLocation = uri.toString();
            this.imagePathWithoutWatermark = this.imageSaveLocation;
            final TransitionGroup sharedElementEnterTransition = new TransitionGroup();
            sharedElementEnterTransition.addTransition(new ScaleTransition(0.7f));
            sharedElementEnterTransition.addTransition(new DefaultTransition());
            final TransitionGroup transition = sharedElementEnterTransition.withInterpolator(new EaseInterpolator());
            TransitionStarter.begin(findViewById(R.id.imageViewGroup), transition);
            RequestBuilder<Drawable> load = Glide.with(this.previewImage.getContext()).load(this.imageSaveLocation);
            load.listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                    // The group becomes visible only once the image has loaded. A failed load
                    // leaves it as it was.
                    ShareImageActivity.this.findViewById(R.id.imageViewGroup).setVisibility(View.VISIBLE);
                    // Returning false lets Glide still put the drawable into previewImage itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false leaves the failure handling to Glide's own target.
                    return false;
                }
            });
            load.into(this.previewImage);
        }
    }
}
