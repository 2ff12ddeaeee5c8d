/*
 * Lets the user compose styled text and stamp it onto the shared background shown in a
 * TextEmojiView. onCreate binds the views, fills a gallery from /system/fonts and wires small
 * listener classes that read and write this activity's package-private fields. The first layout of
 * emojiView then pulls in PhotoPasteScreen.sharedBackground. Style and colour actions change
 * editText and previewText together, and tv_done draws previewText into a bitmap that
 * emojiView.addText takes. Saving runs SaveTextTask, which returns the composed image through
 * BitmapUtils.resultBitmap and finishes with RESULT_OK.
 */
package com.prironex.blurphotobackground.photocutpasteeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prironex.blurphotobackground.R;
import com.prironex.blurphotobackground.AdManager;
import com.prironex.blurphotobackground.photocutpasteeditor.textemoji.TextEmoji;
import com.prironex.blurphotobackground.photocutpasteeditor.textemoji.TextEmojiExtend;
import com.prironex.blurphotobackground.photocutpasteeditor.textemoji.TextEmojiListener;
import com.prironex.blurphotobackground.photocutpasteeditor.textemoji.TextEmojiView;

import java.io.File;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextOnPhotoScreen extends Activity implements TextEmojiListener {

    private TextView underlineButton;
    private SeekBar opacityBar;
    TextEmojiView emojiView;
    private TextView strikeButton;
    private LinearLayout fontGallery;
    private SeekBar fontSizeBar;
    LinearLayout opacityLayout;
    EditText editText;
    private LinearLayout colorLayout;
    TextView previewText;
    /**
     * Holds whatever /system/fonts lists. It stays null if listing fails, and the style cases
     * check for that before indexing it.
     */
    File[] fontFiles;
    View fontStylesView;
    private View stylesView;
    /**
     * Set by drawcolor so that the next OK in the picker also becomes emojiView's draw colour.
     */
    boolean pickingColor;
    /**
     * True sends a picked colour to the text and false to the text background; tv_color and
     * tv_bgcolor set it before opening the picker.
     */
    boolean textColorMode;
    private boolean textMode;
    private AdManager adManager;
    /**
     * The colour the picker opens with; ColorPickListener updates it after each pick.
     */
    int selectedColor = Color.WHITE;
    /**
     * Index into fontFiles of the last tapped font; the style buttons rebuild the typeface from
     * this file.
     */
    int selectedFontIndex = 0;
    /**
     * Gates the font scan in onCreate and is cleared in the finally block, whether the scan worked
     * or not.
     */
    private boolean fontsLoaded = true;
    /**
     * Created in onCreate before TextTouchListener, which reads it on every touch.
     */
    GestureDetector gestureDetector;

    /**
     * Builds one gallery entry: an "Aa" sample drawn in the font at fontFile. The id passed in
     * must equal the font's index in fontFiles, because FontSelectListener uses the clicked view's
     * id as that index.
     */
    private View createFontItem(final File fontFile, int id) {

        final TextView textView = new TextView(this.getApplicationContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(layoutParams);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextSize(30);
        textView.setId(id);
        textView.setTextColor(Color.RED);

        Typeface typeface = Typeface.createFromFile(fontFile);

        textView.setTypeface(typeface);
        textView.setText("Aa");

        textView.setOnClickListener(new FontSelectListener(this));

        return textView;
    }



    /**
     * Renders previewText as it stands into a new ARGB_8888 bitmap of its own size. createBitmap
     * throws if the view has not been laid out and its width or height is 0.
     */
    private Bitmap captureBitmap() {
        Bitmap bitmap =Bitmap.createBitmap(previewText.getWidth(), previewText.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        previewText.draw(canvas);
        return bitmap;
    }

    /**
     * Called once from TextLayoutListener; if PhotoPasteScreen has not left a background, this
     * screen closes.
     */
    final void loadBackground(){
        if (PhotoPasteScreen.sharedBackground!=null)
        {
            emojiView.setBGBitmap(PhotoPasteScreen.sharedBackground);

            emojiView.invalidate();
        }
        else
            finish();
    }

    public void Reset(View view){
        emojiView.reset();
    }

    public void Undo(View view){
        emojiView.undo();
    }

    /**
     * Each call builds a new dialog seeded with selectedColor. textColorMode and pickingColor
     * decide where the colour goes when OK is pressed.
     */
    public void openColorPicker(){
        AmbilWarnaDialog colorPickerDialog=new AmbilWarnaDialog(this, selectedColor, new ColorPickListener(this));
        colorPickerDialog.show();
    }

    @Override
    public void onTextSelected(TextEmoji textEmoji, TextEmojiExtend textEmojiExtend) {
    }

    @Override
    public void onTextDeselected() {
    }

    /**
     * Editing an existing text puts emojiView in edit mode and shows the same edit controls that a
     * double tap on the preview shows.
     */
    @Override
    public void onTextEdit(TextEmoji textEmoji, TextEmojiExtend textEmojiExtend) {
        emojiView.setEditMode(true);
        emojiView.beginEdit();

        //open edit option
        editText.setVisibility(View.VISIBLE);
        fontStylesView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves textColorMode as it was, so the chosen colour also goes to the text or its
     * background, as well as to the brush.
     */
    public void drawcolor(View view){
        pickingColor=true;
        openColorPicker();
    }

    /**
     * With an ad loaded, the press only shows the ad and the screen stays open; otherwise the
     * screen closes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (adManager.isLoaded())
            adManager.show();
        else{
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Shared click handler for the toolbar. Colour buttons set the mode and then open the picker,
     * and style buttons change both text views alike. Each of the four panel buttons toggles its
     * own panel and hides the other three.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_color: {
                textColorMode=true;
                openColorPicker();
            }
            break;

            case R.id.tv_bgcolor: {
                textColorMode=false;
                openColorPicker();
            }
            break;

            case R.id.tv_bold: {
                if(fontFiles != null){
                    // The style is applied through a new Typeface built from the selected font
                    // file, so bold, italic and bold-italic replace each other rather than add up.
                    previewText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.BOLD);
                    editText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.BOLD);
                }
            }
            break;


            case R.id.tv_italic: {
                if(fontFiles != null){
                    previewText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.ITALIC);
                    editText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.ITALIC);
                }
            }
            break;

            case R.id.tv_underline: {
                // Underline is ORed into the existing flags, so any other flags are kept.
                previewText.setPaintFlags(previewText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            break;


            case R.id.tv_strike: {
                // Strike-through replaces the whole flag set, so an underline set before it is
                // dropped.
                previewText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                editText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            break;


            case R.id.tv_bold_italic: {
                if(fontFiles != null){
                    previewText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.BOLD_ITALIC);
                    editText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.BOLD_ITALIC);
                }
            }
            break;


            case R.id.tv_normal: {
                if(fontFiles != null){
                    previewText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.NORMAL);
                    // Normal clears all paint flags, which removes underline and strike-through as
                    // well.
                    previewText.setPaintFlags(0);
                    editText.setTypeface(Typeface.createFromFile(fontFiles[selectedFontIndex]), Typeface.NORMAL);
                    editText.setPaintFlags(0);
                }
            }
            break;

            case R.id.tv_font: {
                fontSizeBar.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                stylesView.setVisibility(View.GONE);

                // isShown is false if the panel or any parent is hidden, and in that case the tap
                // makes the panel visible.
                if(fontGallery.isShown()){
                    fontGallery.setVisibility(View.GONE);
                }
                else{
                    fontGallery.setVisibility(View.VISIBLE);
                }
            }
            break;


            case R.id.tv_size: {
                colorLayout.setVisibility(View.GONE);
                stylesView.setVisibility(View.GONE);
                fontGallery.setVisibility(View.GONE);

                if(fontSizeBar.isShown()){
                    fontSizeBar.setVisibility(View.GONE);
                }
                else{
                    fontSizeBar.setVisibility(View.VISIBLE);
                }

            }
            break;


            case R.id.tv_color_option: {

                fontSizeBar.setVisibility(View.GONE);
                fontGallery.setVisibility(View.GONE);
                stylesView.setVisibility(View.GONE);

                if(colorLayout.isShown()){
                    colorLayout.setVisibility(View.GONE);
                }
                else{
                    colorLayout.setVisibility(View.VISIBLE);
                }

            }
            break;


            case R.id.tv_style: {

                fontSizeBar.setVisibility(View.GONE);
                fontGallery.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);

                if(stylesView.isShown()){
                    stylesView.setVisibility(View.GONE);
                }
                else{
                    stylesView.setVisibility(View.VISIBLE);
                }

            }
            break;


            case R.id.tv_done: {
                // Leaves edit mode and adds a bitmap of the current preview to emojiView as a new
                // text item, then restores the non-editing layout.
                emojiView.setEditMode(false);
                emojiView.addText(captureBitmap());
                emojiView.invalidate();

                opacityLayout.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                fontStylesView.setVisibility(View.GONE);
                fontSizeBar.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                // Setting 255 fires TextOpacityListener, so emojiView.setOpacity receives 255.
                opacityBar.setProgress(255);
                stylesView.setVisibility(View.GONE);

            }
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_text_on_photo);

        // Loaded here so that onBackPressed and onSave can check isLoaded later.
        adManager=new AdManager(this);
        adManager.load();
        textMode = getIntent().getBooleanExtra("text", false);
        previewText = findViewById(R.id.tvpreview);
        underlineButton = findViewById(R.id.tv_underline);
        fontGallery = findViewById(R.id.mygallery);
        strikeButton = findViewById(R.id.tv_strike);
        fontSizeBar = findViewById(R.id.seekbarfontsize);
        opacityBar = findViewById(R.id.seekbaropacity);

        editText = this.findViewById(R.id.editpreview);
        opacityLayout = findViewById(R.id.layout_opacity);

        colorLayout = findViewById(R.id.layout_color);

        fontStylesView = findViewById(R.id.view_font_styles);
        stylesView = findViewById(R.id.layout_styles);

        emojiView = findViewById(R.id.blendview);
        // Loading the background waits for emojiView's first layout pass, through
        // TextLayoutListener.
        emojiView.getViewTreeObserver().addOnGlobalLayoutListener(new TextLayoutListener(this));

        if (fontsLoaded) {
            try {
                // listFiles returns null when the folder cannot be read. Reading length then
                // throws, the catch shows a toast, and fontFiles stays null.
                fontFiles = new File("/system/fonts").listFiles();

                if(fontFiles.length > 0){
                    for(int i=0; i<fontFiles.length; i++) {
                        // Passing i as the id keeps each view id equal to its fontFiles index,
                        // which FontSelectListener relies on.
                        fontGallery.addView(createFontItem(fontFiles[i], i));
                    }
                }
            }
            catch(Exception e){
                Toast.makeText(TextOnPhotoScreen.this, "Unable to load fonts...", Toast.LENGTH_SHORT).show();
            }
            finally{
                fontsLoaded = false;
            }
        }

        // Set before the listener is attached, so it moves the bar without calling
        // TextSizeListener.
        fontSizeBar.setProgress(30);

        fontSizeBar.setOnSeekBarChangeListener(new TextSizeListener(this));
        opacityBar.setOnSeekBarChangeListener(new TextOpacityListener(this));
        // Must exist before previewText's touch listener runs, because that listener forwards
        // every event to it.
        gestureDetector = new GestureDetector(this, new DoubleTapListener(this));
        previewText.setOnTouchListener(new TextTouchListener(this));

        editText.addTextChangedListener(new PreviewTextWatcher(this));

        // The underline and strike buttons show their own effect on their labels.
        underlineButton.setPaintFlags(previewText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        strikeButton.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Character.toChars gives the surrogate pair that a code point above 0xFFFF needs in a
        // Java String.
        editText.setText(  "Tab Double to Edit " + new String(Character.toChars(0x1F61C)));
        previewText.setText(  "Tab Double to Edit " + new String(Character.toChars(0x1F61C)));
    }

    /**
     * With an ad loaded, this press only shows the ad and nothing is saved. Otherwise SaveTextTask
     * shows the dialog, captures the result and closes the screen.
     */
    public void onSave(View v){
        if (adManager.isLoaded()){
            adManager.show();
        }
        else{
            ProgressDialog dialog=new ProgressDialog(this);
            dialog.setMessage("Applying Changes...");
            dialog.setCancelable(false);

            new SaveTextTask(this, dialog).execute();
        }
    }

}
