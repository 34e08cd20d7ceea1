/*
 * Lets the user blur a photo and cut a chosen shape out of it, so the shape area shows one bitmap
 * and the rest the other, then flattens that into one image and saves it. onCreate wires the
 * views, fills the shape strip from a JSON asset and loads either the restored image path or a
 * bundled sample. Every load goes through setSourceBitmap, which copies the bitmap, blurs it and
 * resets the splash view; picking a shape then goes through applyShape. Re-blurs and saves run
 * through bitmapSaver, which calls back into onBitmapReady and onFileSaved. pendingAction
 * remembers whether a permission grant should continue with saving or with opening the picker.
 */
package com.norleto.dslrblur.controller.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.picker.PickerResults;
import app.image.core.common.adapter.ShapeAdapter;
import app.image.core.common.adapter.SpacingDecoration;
import app.image.edit.BlurProcessor;
import app.image.edit.BlurProcessor.BlurMode;
import app.image.edit.ImagePicker;
import app.image.edit.PermissionHelper;
import app.image.save.BitmapSaver;
import app.image.save.model.ImageFileInfo;
import app.ui.widget.design.dialog.AlertDialogBuilder;
import common.app.editor.util.StorageUtils;

import com.appisbeautiful.dslr_blur_camera.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.GsonBuilder;
import com.norleto.dslrblur.views.customview.ShapeSplashImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to bitmapSaver and permissionHelper only between onStart and onStop, because that is
 * where it registers and unregisters itself with both.
 */
public class ShapeColorSplashActivity extends BannerAdActivity  implements BitmapSaver.SaveListener, PermissionHelper.PermissionListener {


    /**
     * Set in onCreate from the display width. renderResult divides a landscape image's width by it
     * to get the mask scale.
     */
    public static int screenWidth;
    /**
     * Size of the most recently loaded bitmap, in pixels. renderResult reads it to size the mask
     * and pick the scale; it is static so it can be reached without an activity instance.
     */
    public static int imageWidth;
    public static int imageHeight;
    /**
     * Static, so it outlives an activity instance; onCreate resets it to false for each new
     * screen. The check button flips it and renderResult reads it through getInvertMask.
     */
    private static boolean invertMask = false;
    public ShapeSplashImageView splashImageView;
    ShapeAdapter shapeAdapter;
    /**
     * Index of the shape last passed to applyShape, or -1 before any shape has been applied.
     */
    public int selectedShapeId = -1;
    /**
     * The blurred image currently shown. setSourceBitmap and onBitmapReady replace it, and
     * renderResult copies it when useOriginal is true.
     */
    public Bitmap blurredBitmap;
    /**
     * Mutable ARGB_8888 copy made in setSourceBitmap. Every re-blur starts from it, so blurs never
     * pile up on one another.
     */
    public Bitmap originalBitmap;
    /**
     * Last shape chosen. It is saved in the instance state, so after recreation setSourceBitmap
     * can apply it again once the image has loaded.
     */
    public ImageFileInfo shapeModel = null;
    LinearLayout addButton;
    LinearLayout saveButton;
    private LinearLayout checkButton;
    private SeekBar blurSeekBar;
    private TextView blurrinessLabel;
    private TextView defaultBlurButton;
    private TextView pixelBlurButton;
    private TextView boxBlurButton;
    private ProgressDialog progressDialog;
    private String imagePath;
    private BitmapSaver bitmapSaver;
    private PermissionHelper permissionHelper;
    /**
     * -1 means nothing is waiting, -2 means the image picker is waiting, and the save button's
     * view id means a save is waiting. onPermissionGranted reads it to decide what to do after a
     * grant.
     */
    private int pendingAction;
    private BlurMode blurMode;
    /**
     * Always 1 or more once the seek bar has moved, because it is stored as progress + 1. onCreate
     * and setSourceBitmap set it to 25.
     */
    private int blurRadius;
    /**
     * Keeps the tapped model so it can be written to the instance state, then applies it right
     * away.
     */
    private ShapeAdapter.ShapeSelectListener shapeSelectListener = new ShapeAdapter.ShapeSelectListener() {
        @Override
        public void onShapeSelected(int position, ImageFileInfo shapeModel) {
            ShapeColorSplashActivity.this.shapeModel = shapeModel;
            applyShape(shapeModel);
        }
    };
    /**
     * Loaded in onCreate before initViews runs, since initViews paints the default blur button
     * with it. unselectedColor stays 0, which Android draws as transparent.
     */
    private int selectedColor = 0;
    private int unselectedColor = 0;



    /**
     * Static accessor for the shared invert flag. renderResult uses it to decide whether the
     * rendered shape is also drawn over the result.
     */
    public static boolean getInvertMask() {
        return invertMask;
    }


    /**
     * Safe to call when no dialog was ever created. Each blur or save callback calls it, whichever
     * action showed the dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Opens the picker only. The result comes back in onActivityResult under SELECT_FILE's request
     * code.
     */
    private void launchFilePicker() {
        ImagePicker.open(this, ImagePicker.PickSource.SELECT_FILE);
    }

    /**
     * Turns the asset JSON into the list behind the shape strip. Any exception, including a parse
     * failure, makes it return null, and ShapeAdapter receives that null as it is.
     */
    private List<ImageFileInfo> loadShapeList() {

        List<ImageFileInfo> shapeModelList = null;
        try {
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            shapeModelList = Arrays.asList(new GsonBuilder().create().fromJson(readShapeJson(), ImageFileInfo[].class));
        } catch (Exception e) {
            shapeModelList = null;
        }

        return shapeModelList;
    }

    /**
     * Reads the shape list from the shape.json asset.
     *
     * @return the file content, or what was read before a failure
     */
    private String readShapeJson() {
        InputStream is;
        StringBuilder builder = new StringBuilder();
        try {
            is = getAssets().open("shape.json");
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String str;
            // readLine drops the line endings and they are not added back. JSON treats them as
            // whitespace, so joining the lines still parses.
            while ((str = in.readLine()) != null) {
                builder.append(str);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // any other failure also returns what was read so far
        }

        return builder.toString();
    }

    /**
     * The mask is flattened on the calling thread before the save is handed off. The dialog shown
     * here is closed in onFileSaved.
     */
    private void saveImage() {
        showProgressDialog(getString(R.string.please_wait));
        // The watermark drawable goes to the saver with the rendered bitmap. onFileSaved receives
        // both the plain file and a watermarked file.
        bitmapSaver.saveBitmapAsync(renderResult(this), R.drawable.watermark);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is the request code openAppSettings uses. Coming back from the settings screen has
        // no result to handle.
        if(requestCode == 101) {
            return;
        }

        // Only a successful result from the picker is acted on. A cancel, or any other request
        // code, leaves the current image in place.
        if (resultCode == RESULT_OK && requestCode == ImagePicker.PickSource.SELECT_FILE.getValue()) {
            List<Uri> returnValue = PickerResults.getResults(data);

            if (returnValue != null && returnValue.size() > 0) {
                // Only the first URI is used. It is kept as a string so onSaveInstanceState can
                // store it and onCreate can reload it.
                imagePath = returnValue.get(0).toString();
                loadImage(imagePath);

            }
        }

    }

    @Override
    public void onBackPressed() {
        // The result carries "_leave_editing_" = true with RESULT_OK, so the caller can tell that
        // the user backed out of this screen.
        Intent intent = new Intent();
        intent.putExtra("_leave_editing_", true);
        setResult(RESULT_OK,intent);
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_color_splash);
        loadBannerAd(findViewById(R.id.adViewGroup));


        // Start with no action waiting on a permission.
        pendingAction = -1;
        blurRadius = 25;
        selectedColor = getResources().getColor(R.color.btn_bg_color_current);

        // Both helpers are created before initViews and setupClickListeners, because the listeners
        // those methods install call into them.
        permissionHelper = getHelper().getPermissionComponent().getPermissionHelper();
        bitmapSaver = new BitmapSaver(this, new Handler(Looper.getMainLooper()), new BlurProcessor(this));

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        screenWidth = metrics.widthPixels;
        // Reset here because the static flag would otherwise carry the previous screen's choice
        // into this one.
        invertMask = false;
        // find out what views are available
        initViews();
        // add event


        setupClickListeners();
        // The shape list may be null when the asset could not be read or parsed.
        shapeAdapter = new ShapeAdapter(this, getHelper().getImageLoader(), loadShapeList(), shapeSelectListener);
        RecyclerView recyclerView = findViewById(R.id.shapeList);
        // set layout
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // more optimization

        recyclerView.setHasFixedSize(true);
        // set spacing for each item
        SpacingDecoration spacingDecoration = new SpacingDecoration(11, 0);
        recyclerView.addItemDecoration(spacingDecoration);

        // update adapter
        recyclerView.setAdapter(shapeAdapter);

        // make the directory of the file
        File storageDir = new File(StorageUtils.getDirectory(this));
        // mkdirs also creates any missing parent folders. Its result is not checked.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // assign image path and load image
        imagePath = null;
        // Cleared first, so a fresh start with no saved state always falls through to the sample
        // image.
        shapeModel = null;
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imageSaveLocation");
            shapeModel = savedInstanceState.getParcelable("_shape_model_");
        }
        // Whichever branch runs, the bitmap arrives later in a Glide callback and then goes
        // through setSourceBitmap, which also reapplies a restored shapeModel.
        if(imagePath == null) {
            loadSampleImage(R.drawable.sample);
        }else {
            loadImage(imagePath);
        }

    }

    @Override
    protected void onDestroy() {

        // originalBitmap is this activity's own copy, so it is recycled and the reference cleared
        // to free its memory before the activity goes away.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array is skipped and not forwarded to the helper.
        if (permissions.length > 0) {
            int permissionRequestCode;
            // Only the first permission name is looked at. CAMERA maps to 123 and
            // WRITE_EXTERNAL_STORAGE to 125, the same codes used when requesting them; any other
            // name maps to 124.
            if (permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                permissionRequestCode = 123;
            } else if (permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionRequestCode = 125;
            } else {
                permissionRequestCode = 124;
            }
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionRequestCode);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same keys onCreate already read. No image is reloaded here, because onCreate
        // has already started that load.
        imagePath = savedInstanceState.getString("imageSaveLocation");
        shapeModel = savedInstanceState.getParcelable("_shape_model_");
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {


        // These keys must match the ones read in onCreate and onRestoreInstanceState.
        outState.putString("imageSaveLocation", imagePath);
        outState.putParcelable("_shape_model_", shapeModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Registration is undone in onStop, so the activity is attached as a listener only while
        // it is started.
        bitmapSaver.register(this);
        permissionHelper.register(this);
    }

    @Override
    protected void onStop() {

        super.onStop();
        bitmapSaver.unregister(this);
        permissionHelper.unregister(this);
    }

    void initViews() {
        // buttons and label
        addButton = this.findViewById(R.id.btnFileAdd);
        saveButton = this.findViewById(R.id.btnFileSave);
        checkButton = this.findViewById(R.id.btnCheck);
        blurrinessLabel = this.findViewById(R.id.labelBlurriness);
        blurrinessLabel.setVisibility(View.GONE);

        // views
        splashImageView = this.findViewById(R.id.imgForeground);
        // blur seek bar
        blurSeekBar = this.findViewById(R.id.blurSeekBar);
        // The label is hidden until the user touches the bar, shows the radius while dragging, and
        // one re-blur is requested when the drag ends.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifted by one so a progress of 0 still gives a radius of 1. For example,
                // progress 24 gives the default radius of 25.
                blurRadius = progress + 1;
                // The label update is posted to the main looper instead of being made inside the
                // callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        blurrinessLabel.setText(String.valueOf(blurRadius));
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                blurrinessLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only one blur request is made per drag, on release, with the latest radius and
                // the current blurMode. The result and the dialog's dismissal both arrive in
                // onBitmapReady.
                blurrinessLabel.setVisibility(View.GONE);
                showProgressDialog(getString(R.string.please_wait));
                bitmapSaver.blurAndNotify(ShapeColorSplashActivity.this, originalBitmap, blurRadius, blurMode, false);
            }
        });
        // blur action
        defaultBlurButton = this.findViewById(R.id.btnDefaultBlur);
        pixelBlurButton = this.findViewById(R.id.btnPixelBlur);
        boxBlurButton = this.findViewById(R.id.btnBoxBlur);
        // default blur starts selected, the others not
        defaultBlurButton.setBackgroundColor(selectedColor);
        pixelBlurButton.setBackgroundColor(unselectedColor);
        boxBlurButton.setBackgroundColor(unselectedColor);
    }

    public void openAppSettings() {
        // Opens this app's details page in system settings by building a "package" URI from the
        // package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is returned early in onActivityResult.
        startActivityForResult(intent, 101);
    }

    public void pickImageWithPermission() {
        // Records that a grant should continue by opening the picker.
        pendingAction = -2;
        // Both permissions are needed before the picker opens. CAMERA is checked first, and each
        // missing one is requested in turn; onPermissionGranted carries the chain on.
        if (permissionHelper.hasPermission(this, Manifest.permission.CAMERA)) {
            if (permissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                try {
                    launchFilePicker();
                } catch (Exception e) {
                }
            } else {
                permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 125);
            }
        } else {
            permissionHelper.requestPermission(Manifest.permission.CAMERA, 123);
        }
    }

    void setupClickListeners() {
        View.OnClickListener listener;

        // The add button asks for confirmation first. Only the dialog's positive button starts the
        // permission check and the picker.
        listener = new View.OnClickListener() {
            public void onClick(View v) {

                // Cancels any waiting save, so a grant that arrives after this tap does not save.
                pendingAction = -1;
                new AlertDialogBuilder(new ContextThemeWrapper(ShapeColorSplashActivity.this, R.style.Theme_RatingAgentTheme))
                        .setTitle(getResources().getString(R.string.dialog_title_open_image))
                        .setMessage(getResources().getString(R.string.dialog_message_add_new_image))
                        .setCancelable(true)
                        .setNegativeButton(getResources().getString(R.string.dialog_menu_cancel), null)
                        .setPositiveButton(getResources().getString(R.string.dialog_menu_image), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                pickImageWithPermission();
                            }
                        })
                        .create()
                        .show();

            }
        };
        addButton.setOnClickListener(listener);

        listener = new View.OnClickListener() {
            public void onClick(View v) {
                // The button's own id marks a waiting save. Saving needs only storage, not the
                // camera.
                pendingAction = saveButton.getId();
                if (permissionHelper.hasPermission(ShapeColorSplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    saveImage();

                } else {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 125);
                }
            }
        };

        saveButton.setOnClickListener(listener);

        listener = new View.OnClickListener() {
            public void onClick(View v) {
                // The invert toggle does not wait on any permission, so any waiting action is
                // dropped.
                pendingAction = -1;

                // change current selection of checkbutton
                invertMask = !checkButton.isSelected();
                // The flag and the button's selected state stay in step, because each tap derives
                // the flag from the current state and then sets the state to it.
                checkButton.setSelected(invertMask);

                // The redraw lets the view pick up the new flag. renderResult reads the same flag
                // when saving.
                splashImageView.invalidate();
            }
        };

        checkButton.setOnClickListener(listener);

        // Handling Blur Button
        listener = new View.OnClickListener() {
            // Each mode button stores its mode, re-blurs originalBitmap with the current radius,
            // and highlights itself while clearing the other two.
            public void onClick(View v) {
                // blurMode stays null until one of these three buttons is tapped, so the first
                // blur in setSourceBitmap passes null.
                blurMode = BlurMode.normal;
                // No progress dialog is shown here. onBitmapReady still calls hideProgressDialog,
                // which does nothing when no dialog is showing.
                bitmapSaver.blurAndNotify(ShapeColorSplashActivity.this, originalBitmap, blurRadius, blurMode, false);
                defaultBlurButton.setBackgroundColor(selectedColor);
                pixelBlurButton.setBackgroundColor(unselectedColor);
                boxBlurButton.setBackgroundColor(unselectedColor);
            }
        };

        defaultBlurButton.setOnClickListener(listener);

        listener = new View.OnClickListener() {
            public void onClick(View v) {
                blurMode = BlurMode.pixel;
                bitmapSaver.blurAndNotify(ShapeColorSplashActivity.this, originalBitmap, blurRadius, blurMode, false);
                defaultBlurButton.setBackgroundColor(unselectedColor);
                pixelBlurButton.setBackgroundColor(selectedColor);
                boxBlurButton.setBackgroundColor(unselectedColor);
            }
        };

        pixelBlurButton.setOnClickListener(listener);

        listener = new View.OnClickListener() {
            public void onClick(View v) {
                blurMode = BlurMode.box;
                bitmapSaver.blurAndNotify(ShapeColorSplashActivity.this, originalBitmap, blurRadius, blurMode, false);
                defaultBlurButton.setBackgroundColor(unselectedColor);
                pixelBlurButton.setBackgroundColor(unselectedColor);
                boxBlurButton.setBackgroundColor(selectedColor);
            }
        };

        boxBlurButton.setOnClickListener(listener);
    }

    private void loadSampleImage(int imageResource) {
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
        // Asks Glide for a 640 by 640 target size instead of the resource's full size.
        bitmapRequestBuilder.load(imageResource).into(new CustomTarget<Bitmap>(640, 640) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                setSourceBitmap(bitmap);
            }

            // Left empty: setSourceBitmap keeps only its own copy of the loaded bitmap, so there
            // is no reference to drop here.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    private void showProgressDialog(String message) {
        // Keeps at most one dialog on screen, so a second wait message does not stack over the
        // first.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until a blur or save callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Every load path ends here. It resets the blur, the mask and the shape state to match the new
     * image.
     */
    private void setSourceBitmap(Bitmap bitmap) {
            if(bitmap == null) {
                return;
            }
            splashImageView.center = new PointF(-5000,-5000);
            // A mutable copy is made because the incoming bitmap belongs to the image loader's
            // cache. From here on, only the copy is used.
            originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The size comes from the incoming bitmap. The copy made just above has the same
            // dimensions.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();




            // The blur radius goes back to the default for each new image.
            blurRadius = 25;
            // This first blur runs directly on the calling thread. Later blurs go through
            // bitmapSaver.
            blurredBitmap = createBlurredBitmap(blurRadius, this.originalBitmap);
            splashImageView.setImageBitmap(blurredBitmap);

            // An alpha-only bitmap the size of the image, used as the mask layer. renderResult
            // replaces it with a fresh empty one on every save.
            splashImageView.maskedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ALPHA_8);

            splashImageView.touchEnabled = false; // disable touch at start
            splashImageView.setMaskBitmaps(originalBitmap, blurredBitmap);


            // -1 keeps the next applyShape from matching the current shapeType, so the next shape
            // takes the new-shape path, unless a shape has index -1.
            splashImageView.shapeType = -1;
            splashImageView.invalidate();

            // Puts a restored shape back on, now that the bitmaps it depends on exist.
            if(shapeModel != null) {
                applyShape(shapeModel);
            }



        }

    /**
     * Same flow as loadSampleImage, but it loads from the picked URI string, which is also what
     * the instance state stores.
     */
    private void loadImage(String imagePath) {
        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
        bitmapRequestBuilder.load(imagePath);
        // Builds the request in separate steps on the same builder. load sets the model on the
        // builder before into starts the request.
        bitmapRequestBuilder.into(new CustomTarget<Bitmap>(640, 640) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
               setSourceBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

    }

    @Override
    public void onFileSaved(File file, File watermarkedFile) {
        hideProgressDialog();
        // Only the plain file's path is passed on to ShareImageActivity. Finishing here means Back
        // from the share screen does not come back to this editor.
        String savedImagePath = file.getPath();
        Intent intent = new Intent(this, ShareImageActivity.class);
        intent.putExtra("_image_path_without_watermark_", savedImagePath);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBitmapReady(Bitmap result, boolean forPreview) {
        hideProgressDialog();

        // The new blur replaces the current one. previewShader is rebuilt from it with CLAMP
        // edges, so the preview shows the latest blur.
        blurredBitmap = result;
        splashImageView.previewShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // check for useOriginal
        if (splashImageView.useOriginal) {
            // With useOriginal true, the blurred bitmap is the base and the mask shader supplies
            // the shape area. Otherwise the original is the base and the shape area is filled from
            // the blur.
            splashImageView.paint.setShader(splashImageView.maskShader);
            splashImageView.setImageBitmap(blurredBitmap);
        } else { // following is for previewing how it will look like
            splashImageView.paint.setShader(splashImageView.previewShader);
            splashImageView.setImageBitmap(originalBitmap);
        }

        splashImageView.invalidate();
    }

    @Override
    public void onPermissionGranted(String permission, int requestCode) {
        // 123 means CAMERA was granted. The waiting action runs only if storage is already
        // granted; otherwise storage is requested, and that grant comes back as 125.
        if (requestCode == 123) {

            if (permissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (pendingAction == saveButton.getId()) {

                    saveImage();
                } else if (pendingAction == -2) {
                    try {

                        launchFilePicker();
                    } catch (Exception e) {
                    }
                }
            } else {
                permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 125);
            }
        } else if (requestCode == 125) {
            // 125 means storage was granted. Because the picker path only asks for storage after
            // CAMERA is held, both permissions are in place here.
            if (pendingAction == saveButton.getId()) {

                saveImage();

            } else if (pendingAction == -2) {
                try {
                    launchFilePicker();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(String permission, int requestCode, boolean neverAskAgain) {
        // The settings dialog is shown only once the system will not ask again.
        if (neverAskAgain) {
            // Nothing is shown for an ordinary denial. Only when the system will no longer ask
            // does this dialog offer a way into settings.
            new AlertDialogBuilder(new ContextThemeWrapper(ShapeColorSplashActivity.this, R.style.Theme_RatingAgentTheme))
                    .setTitle(getResources().getString(R.string.dialog_title_required_permissions))
                    .setMessage(getResources().getString(R.string.dialog_message_label_required_permissions_msg))
                    .setCancelable(true)
                    .setNegativeButton(getResources().getString(R.string.dialog_menu_cancel), null)
                    .setPositiveButton(getResources().getString(R.string.dialog_menu_go_to_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            openAppSettings();
                        }
                    })
                    .create()
                    .show();
        }
    }


    /**
     * Tapping the active shape again switches which bitmap is the base and which fills the shape.
     * Tapping a different shape resets the view to that shape with the blurred base.
     */
    void applyShape(ImageFileInfo model) {


        // Both the drawable id and the raw id are looked up from prefix plus file name. For
        // example, a prefix "s_" with the name "heart" is looked up as "s_heart".
        int resId = ShapeAdapter.getDrawableId(model.getPrefix() + model.getFileName(), null);

        selectedShapeId = model.getIndex();
        splashImageView.setImageResource(resId);
        // The raw resource is what renderResult later passes to renderShape when the invert flag
        // is on.
        splashImageView.setRawResId(ShapeAdapter.getRawResId(this, model.getPrefix() + model.getFileName(), null));
        if (!splashImageView.touchEnabled) {
            splashImageView.touchEnabled = true;
        }
        // This comparison only matches once a shape has been applied, because setSourceBitmap sets
        // shapeType to -1.
        if (splashImageView.shapeType == selectedShapeId) {
            // Check if showing the blurred bitmap or not
            if (splashImageView.useOriginal) {

                splashImageView.paint.setShader(splashImageView.previewShader);
                splashImageView.setImageBitmap(originalBitmap);
            } else {

                splashImageView.paint.setShader(splashImageView.maskShader);
                splashImageView.setImageBitmap(blurredBitmap);

            }

            // Flipped after the swap, so the next tap on the same shape swaps back.
            splashImageView.useOriginal = !splashImageView.useOriginal;
            splashImageView.invalidate();
        } else { // new shape is selected
            // A new shape always starts with the mask shader over the blurred base, with
            // useOriginal set to true.
            splashImageView.paint.setShader(splashImageView.maskShader);
            splashImageView.setImageBitmap(blurredBitmap);

            splashImageView.useOriginal = true; // default showing blurred

            // Defaults
            splashImageView.shapePrefix = model.getPrefix();
            splashImageView.shapeType = model.getIndex();
            splashImageView.shapeName = model.getFileName();
            // The model's index is used directly as the adapter position to highlight.
            shapeAdapter.setSelectedPosition(selectedShapeId);
            shapeAdapter.refresh();

            splashImageView.resetOffset();
            splashImageView.scaledBitmap = BitmapFactory.decodeResource(getResources(), resId);
            // Only alpha is kept, since the shape is used as a mask.
            splashImageView.sourceBitmap = splashImageView.scaledBitmap.copy(Bitmap.Config.ALPHA_8, true);
            // Only the width is kept. renderResult uses it as the size on both axes for the pivot
            // and the offset.
            splashImageView.shapeSize = splashImageView.scaledBitmap.getWidth();

            splashImageView.rotation = 0;


            // The view's drawing canvas wraps the mask bitmap that exists at this moment.
            splashImageView.drawCanvas = new Canvas(splashImageView.maskedBitmap); // to draw on the mask
            splashImageView.invalidate();
        }
    }

    Bitmap createBlurredBitmap(int radius, Bitmap src) {
        // A new processor is created for each call. The blur runs synchronously with the radius
        // given and the activity's current blurMode.
        BlurProcessor blurProcessor = new BlurProcessor(this);
        return blurProcessor.applyBlur(this, src, radius, blurMode);
    }


    /**
     * Burns the shape mask onto a single bitmap and returns it.
     */

    Bitmap renderResult(Context context) {

        // preserve rotation, scale and translation
        Bitmap result;
        // The base is the same bitmap the view currently shows as its image: blurred when
        // useOriginal is true, original otherwise. The base is copied so the working bitmaps stay
        // unchanged.
        if (splashImageView.useOriginal) {
            result = blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            result = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas rCanvas = new Canvas(result);
        // Necessary step
        splashImageView.maskedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(splashImageView.maskedBitmap);

        Matrix tempMatrix = new Matrix();
        // scale temporary
        float originalWidth = ShapeColorSplashActivity.imageWidth;
        float originalHeight = ShapeColorSplashActivity.imageHeight;

        float scale = 0;
        // Landscape images scale by image width over screen width, and the rest by image height
        // over the view's height. For example, a 480×640 image in a 1600 px tall view gives 640 /
        // 1600 = 0.4.
        if (ShapeColorSplashActivity.imageWidth > ShapeColorSplashActivity.imageHeight) {
            scale = originalWidth / ShapeColorSplashActivity.screenWidth;
        } else {
            scale = originalHeight / this.splashImageView.getHeight();
        }
        // The rotation pivots on the middle of the scaled shape. The translation undoes the view's
        // image matrix to turn the shape's dragged centre into bitmap pixels, then shifts by half the shape.
        // Example: a 300 px shape at scale 0.59 becomes ≈178 px with pivot ≈89. An offset.x of 540
        // with MTRANS_X 0 and MSCALE_X 1.6875 maps to 320, so the left edge is 320 - 89 = 231.
        tempMatrix.setScale(scale, scale);

        // First rotate
        tempMatrix.postRotate(splashImageView.rotation, (splashImageView.shapeSize * scale) / 2, (splashImageView.shapeSize * scale) / 2);
        // translate - (sw / 2 - si / 2)
        tempMatrix.postTranslate((splashImageView.offset.x - splashImageView.matrixValues[Matrix.MTRANS_X]) / splashImageView.matrixValues[Matrix.MSCALE_X] - (splashImageView.shapeSize * scale) / 2, (splashImageView.offset.y - splashImageView.matrixValues[Matrix.MTRANS_Y]) / splashImageView.matrixValues[Matrix.MSCALE_Y] - (splashImageView.shapeSize * scale) / 2);
        // Draw at the shape's current size, as the view does
        maskCanvas.drawBitmap(splashImageView.sourceBitmap, tempMatrix, null);

        // Because the mask is ALPHA_8, drawing it paints the paint's shader through the mask's
        // alpha. The shape area therefore takes pixels from whichever bitmap that shader currently
        // wraps.
        rCanvas.drawBitmap(splashImageView.maskedBitmap, 0, 0, splashImageView.paint);

        if (ShapeColorSplashActivity.getInvertMask()) { // check if checkbox is checked
            // The shape is drawn again from its raw resource at the scaled size, shapeSize ×
            // scale, and placed on the result.
            splashImageView.renderedBitmap = splashImageView.renderShape(splashImageView.getResources(), splashImageView.rawResId, (int) (splashImageView.shapeSize * scale));
            // Only the mask's translation is used here, so the rendered shape lands at the same
            // top-left corner as the mask.
            Matrix svgMatrix = new Matrix();
            // translate - (sw / 2 - si / 2)
            svgMatrix.postTranslate((splashImageView.offset.x - splashImageView.matrixValues[Matrix.MTRANS_X]) / splashImageView.matrixValues[Matrix.MSCALE_X] - (splashImageView.shapeSize * scale) / 2, (splashImageView.offset.y - splashImageView.matrixValues[Matrix.MTRANS_Y]) / splashImageView.matrixValues[Matrix.MSCALE_Y] - (splashImageView.shapeSize * scale) / 2);
            // Create canvas to burn the rendered shape onto the result
            Canvas tempSvgCanvas = new Canvas(result);

            tempSvgCanvas.drawBitmap(splashImageView.renderedBitmap, svgMatrix, null);
        }

        // The caller receives a new bitmap. saveImage passes it straight to the saver.
        return result;
    }

}
