/*
 * Builds themed, screen-scaled header views and rounded drawables, and holds the parsed bet state.
 * Colors sit in static fields that applyTheme sets from a theme id. The constructor reaches
 * applyScreenMetrics through init, which reads that id from the "dev" preferences along with
 * screen size and density, so every instance shares one theme and one shortSide. createHeaderView
 * sizes a header as fractions of shortSide and wires it to BackClickListener, LayoutClickForwarder
 * and DataRefreshListener. The getCached methods build drawables lazily behind soft references.
 * parseAndSaveBetInfo copies JSON fields into AppUtils and the same preferences.
 */
package com.lanvivia.lottery.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

import com.lanvivia.lottery2.AppUtils;

public class LotteryView extends LinearLayout
{
        /**
         * Shared by every instance and by the static getters. They stay at 480 until some instance
         * runs applyScreenMetrics, and each later call overwrites them for all views.
         */
        private static int screenWidth = 480;
        private static int shortSide = 480;
        /**
         * Read per instance from AppUtils in applyScreenMetrics; getTextSize and getButtonSize
         * step on it, and 1.5 holds until then.
         */
        private double density = 1.5;

        /**
         * Returns a new w by h ARGB_4444 bitmap filled with color. A color of 0, which would be
         * fully transparent, is drawn as black instead.
         */
        public static Bitmap createColorBitmap(final int w,
                        final int h, final int color)
        {
                final Bitmap b = Bitmap.createBitmap(
                                w, h,
                                Bitmap.Config.ARGB_4444);
                final Canvas c = new Canvas(b);
                if (color != 0)
                        c.drawColor(color);
                else
                        c.drawColor(Color.BLACK);
                return b;
        }

        /**
         * Draws a 3-pixel anti-aliased border straight onto src and returns that same bitmap, so
         * src must be mutable for the Canvas to accept it. The rectangle is inset by one pixel and
         * the stroke is centred on it, so about half a pixel of the stroke falls past each edge.
         */
        public static Bitmap drawStrokeBorder(Bitmap src,
                        int color)
        {
                final Canvas c = new Canvas(src);
                Rect r = null;
                final Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setAntiAlias(true);
                paint.setColor(color);
                r = new Rect(1, 1,
                                src.getWidth() - 1,
                                src.getHeight() - 1);
                c.drawRect(r, paint);
                c.save();
                return src;
        }

        /**
         * @param roundPx
         *            : corner radius
         * @return : round corner bitmap
         */
        public static Bitmap roundCorners(Bitmap bitmap,
                        int roundPx, boolean shouldFit)
        {
                Bitmap output = null;

                try
                {
                        // Draws onto a new bitmap of the same size, so the input is left untouched
                        // and the returned bitmap is a different object.
                        output = Bitmap.createBitmap(
                                        bitmap.getWidth(),
                                        bitmap.getHeight(),
                                        Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(output);

                        final Paint paint = new Paint();
                        final Rect rect = new Rect(
                                        0, 0,
                                        bitmap.getWidth(),
                                        bitmap.getHeight());
                        final RectF rectF = new RectF(rect);
                        final float f2 = roundPx;

                        paint.setAntiAlias(true);
                        // Clearing to full transparency keeps every pixel outside the rounded
                        // rectangle transparent in the result.
                        canvas.drawARGB(0, 0, 0, 0);
                        // Only the coverage of this fill matters. Under the SRC_IN mode set next,
                        // the source bitmap's colors replace it wherever it was drawn.
                        paint.setColor(dividerColor);
                        canvas.drawRoundRect(rectF, f2, f2,
                                        paint);

                        // SRC_IN keeps source pixels only where the destination already has alpha,
                        // which clips the bitmap to the rounded rectangle. With roundPx 0 the
                        // corners stay square.
                        paint.setXfermode(new PorterDuffXfermode(
                                        PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(bitmap, rect,
                                        rect, paint);
                        canvas.save();
                } catch (final Exception ep)
                {
                        // Any failure is swallowed. If createBitmap threw, null is returned; if a
                        // later step threw, the partly drawn bitmap is returned.
                        ;
                }
                return output;
        }

        public static Drawable createRoundedDrawable(
                        final int rgb, final int radius)
        {
                // All eight radii share one value: an x and y pair for each of the four corners.
                // Example: radius 8 rounds every corner by 8 pixels, while a radius of 0 or less
                // skips setCornerRadii and leaves square corners.
                final float f = (float) radius;
                final float[] rad = { f, f, f, f,
                                f, f, f, f };
                // A new GradientDrawable on every call, so two callers never share bounds or
                // state.
                final GradientDrawable gd = new GradientDrawable();
                gd.setColor(rgb);
                if (radius > 0)
                        gd.setCornerRadii(rad);
                return gd;
        }

        /**
         * stateDrawable must have at least three entries: index 0 for normal, 1 for pressed and 2
         * for focused. StateListDrawable uses the first state set that matches, so the order below
         * decides which look wins.
         */
        public static StateListDrawable createStateList(
                        final Drawable[] stateDrawable)
        {
                final StateListDrawable sd = new StateListDrawable();
                final Drawable nd = stateDrawable[0];
                final Drawable d = stateDrawable[1];
                final Drawable f = stateDrawable[2];
                // Listed first so an enabled, pressed view shows the pressed drawable even while
                // it is also focused.
                sd.addState(new int[] {
                                android.R.attr.state_pressed,
                                android.R.attr.state_enabled },
                                d);
                sd.addState(new int[] {
                                android.R.attr.state_enabled,
                                android.R.attr.state_focused },
                                f);
                // An enabled view that is neither pressed nor focused lands here, since the two
                // more specific sets above did not match it.
                sd.addState(new int[] {
                                android.R.attr.state_enabled },
                                nd);
                sd.addState(new int[] {
                                android.R.attr.state_focused },
                                f);
                // An empty state set matches every state, so it catches views that are disabled
                // and not focused. It must stay last or it would hide every entry after it.
                sd.addState(new int[] {}, nd);
                return sd;
        }

        private Context hostContext = null;

        /**
         * Constructing any LotteryView rereads the theme from preferences and rewrites the shared
         * static colors and sizes used by all other instances.
         */
        public LotteryView(final Context context)
        {
                super(context);
                hostContext = context;
                init(context);
        }

        /**
         * Builds a header bar one seventh of shortSide high, with a back area on the left, a
         * centred bold title, and a clickable control on the right when instr is true. Example
         * with shortSide 480: the header is 68 pixels high, the back area 80 by 68, the back icon
         * 36 by 36 with a 12-pixel left margin, the right control 80 by 48, and the corner radius
         * 8. The returned layout already carries its own layout params.
         */
        public final RelativeLayout createHeaderView(
                        final Context context,
                        final String text,
                        final boolean instr)
        {
                // instrLayout and btnInstr are created on every call but added to the header only
                // when instr is true.
                final LinearLayout instrLayout = new LinearLayout(
                                context);
                final RelativeLayout menuHeaderLayout = new RelativeLayout(
                                context);
                final LinearLayout backLayout = new LinearLayout(
                                context);
                final Button btnBack = new Button(
                                context);
                final Button btnInstr = new Button(
                                context);
                final TextView txtTitle = new TextView(
                                context);
                // Every size here is an integer fraction of shortSide, so the header scales with
                // the shorter screen side and each division truncates.
                final RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                shortSide / 7);
                final RelativeLayout.LayoutParams headerRtLayoutParams = new RelativeLayout.LayoutParams(
                                shortSide / 6,
                                shortSide / 7);
                final RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(
                                shortSide / 13,
                                shortSide / 13);
                imgLayoutParams.addRule(
                                RelativeLayout.CENTER_IN_PARENT);
                // Sizes the icon inside the right-hand control: with shortSide 480 it is 12 by 24
                // pixels with a 12-pixel right margin.
                RelativeLayout.LayoutParams fnLayoutParams = new RelativeLayout.LayoutParams(
                                shortSide / 40,
                                shortSide / 20);
                fnLayoutParams.setMargins(0, 0,
                                shortSide / 40, 0);
                fnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                final RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                fnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                titleLayoutParams.addRule(
                                RelativeLayout.CENTER_IN_PARENT);
                // headerBackColor, textColor and the button colors are read from the static theme
                // fields at build time, so the header shows whatever theme applyTheme last set.
                menuHeaderLayout
                                .setBackgroundColor(headerBackColor);

                // The title stays at 22dip whatever the density, unlike getTextSize, which steps
                // with density.
                txtTitle.setTextSize(
                                TypedValue.COMPLEX_UNIT_DIP, 22);
                txtTitle.setTypeface(null, Typeface.BOLD);
                txtTitle.setTextColor(
                                textColor);
                txtTitle.setText(text);
                menuHeaderLayout
                                .setLayoutParams(headerLayoutParams);
                btnBack.setPadding(5, 5, 5, 5);
                txtTitle.setPadding(0, 10, 0, 10);
                backLayout.setGravity(Gravity.CENTER);

                imgLayoutParams.setMargins(
                                shortSide / 40, 0, 0, 0);
                backLayout.addView(btnBack,
                                imgLayoutParams);

                menuHeaderLayout.addView(backLayout,
                                headerRtLayoutParams);
                menuHeaderLayout.addView(txtTitle,
                                titleLayoutParams);
                BitmapDrawable backDrawable = null;
                BitmapDrawable insDrawable = null;

                // Theme 5 gets the red icon pair and every other id the white pair, both read as
                // classpath resources through this class.
                if (themeId == 5)
                {
                        backDrawable = new BitmapDrawable(
                                        getResources(),
                                        this.getClass().getResourceAsStream(
                                                        "/com/lanvivia/lottery/asset/back_red.png"));
                        insDrawable = new BitmapDrawable(
                                        getResources(),
                                        this.getClass().getResourceAsStream(
                                                        "/com/lanvivia/lottery/asset/help_red.png"));
                } else
                {
                        backDrawable = new BitmapDrawable(
                                        getResources(),
                                        this.getClass().getResourceAsStream(
                                                        "/com/lanvivia/lottery/asset/back_white.png"));
                        insDrawable = new BitmapDrawable(
                                        getResources(),
                                        this.getClass().getResourceAsStream(
                                                        "/com/lanvivia/lottery/asset/help_white.png"));
                }

                btnBack.setBackgroundDrawable(backDrawable);

                // The container and the icon button each get their own BackClickListener, so a tap
                // on the icon or anywhere in the wider back area goes back.
                bindBackClick(context, backLayout);
                bindBackClick(context, btnBack);

                if (instr)
                {
                        // The normal look uses buttonStartColor, and pressed and focused both use
                        // buttonEndColor, in the index order createStateList expects.
                        final Drawable d1 = createRoundedDrawable(
                                        buttonStartColor,
                                        shortSide / 60);
                        final Drawable f1 = createRoundedDrawable(
                                        buttonEndColor,
                                        shortSide / 60);
                        final Drawable[] stateDrawable = { d1, f1, f1 };
                        btnInstr
                                        .setBackgroundDrawable(insDrawable);
                        final RelativeLayout.LayoutParams instrLayoutParams = new RelativeLayout.LayoutParams(
                                        shortSide / 6,
                                        shortSide / 10);
                        instrLayoutParams.setMargins(0, 0,
                                        shortSide / 40, 0);
                        instrLayoutParams.addRule(
                                        RelativeLayout.CENTER_VERTICAL);
                        instrLayoutParams.addRule(
                                        RelativeLayout.ALIGN_PARENT_RIGHT);
                        instrLayout.setBackgroundDrawable(createStateList(stateDrawable));
                        instrLayout.addView(btnInstr,
                                        fnLayoutParams);
                        instrLayout.setGravity(Gravity.CENTER);
                        // Needed so the container shows its pressed state and so performClick from
                        // the inner button reaches its listener.
                        instrLayout.setClickable(true);
                        // A tap on the inner button is re-fired on instrLayout. The forwarder
                        // looks up instrLayout's listener only at click time, so attaching that
                        // listener further down still works.
                        btnInstr.setOnClickListener(
                                        new LayoutClickForwarder(
                                                        instrLayout));
                        menuHeaderLayout.addView(instrLayout,
                                        instrLayoutParams);

                        // The only link from the header to onRefresh; without instr no refresh
                        // control exists.
                        instrLayout.setOnClickListener(
                                        new DataRefreshListener(
                                                        this, context));
                }

                return menuHeaderLayout;
        }

        /**
         * Empty hook that the header's right-hand control reaches through DataRefreshListener. The
         * class is not final, so a subclass can override it to reload data.
         */
        public void onRefresh(Context context)
        {

        }

        /**
         * Reads a bet-info JSON text into the static AppUtils fields and mirrors six of them into
         * the "dev" preferences, the same file applyScreenMetrics reads the theme from.
         */
        public void parseAndSaveBetInfo(
                        Context context,
                        final String betInfo)
        {
                final SharedPreferences spref = context.getSharedPreferences(
                                "dev", Context.MODE_PRIVATE);
                // The editor is opened up front but written only when parsing succeeds.
                final SharedPreferences.Editor et = spref.edit();
                JSONObject json = null;
                try
                {
                        json = new JSONObject(betInfo);
                        // optString returns the fallback for an absent key, so a missing
                        // remainNum, betCode or batch code becomes null, while a missing cpNum or
                        // time becomes "0".
                        AppUtils.remainNum = json.optString(
                                        "remainNum", null);
                        AppUtils.cpNum = json.optString(
                                        "cpNum", "0");
                        AppUtils.betCode = json.optString("betCode", null);
                        AppUtils.currentBatchCode = json.optString("currentBatchCode", null);
                        AppUtils.lastBatchCode = json.optString("lastBatchCode", null);
                        AppUtils.endBetTime = json.optString("endBetTime",
                                        "0");
                        AppUtils.startBetTime = json.optString("startBetTime",
                                        "0");
                        AppUtils.openTime = json.optString("openTime",
                                        "0");

                        // A time field holding the text "null" is treated like a missing one and
                        // set to "0", so the check below only has to test for "0".
                        if (AppUtils.startBetTime.equals("null"))
                                AppUtils.startBetTime = "0";

                        if (AppUtils.endBetTime.equals("null"))
                                AppUtils.endBetTime = "0";

                        if (AppUtils.openTime.equals("null"))
                                AppUtils.openTime = "0";
                        // If any required field is missing or cpNum is "0", all eight AppUtils bet
                        // fields are reset to null; startBetTime is not part of this test.
                        // Example: a text with every field present but cpNum "0" still clears
                        // everything.
                        if (AppUtils.betCode == null
                                        || AppUtils.currentBatchCode == null
                                        || AppUtils.lastBatchCode == null
                                        || AppUtils.endBetTime.equals("0")
                                        || AppUtils.openTime.equals("0")
                                        || AppUtils.remainNum == null
                                        || "0".equals(AppUtils.cpNum))
                        {
                                // After the reset, the putString calls below write null values,
                                // and SharedPreferences.Editor treats a null string as a removal,
                                // so the stored bet keys are deleted too.
                                LotteryView.clearLotteryData();
                        }

                        // The betCode value is saved under the key "lastBetCode", not "betCode".
                        et.putString("lastBetCode",
                                        AppUtils.betCode);
                        et.putString("currentBatchCode",
                                        AppUtils.currentBatchCode);
                        et.putString("lastBatchCode",
                                        AppUtils.lastBatchCode);
                        et.putString("startBetTime",
                                        AppUtils.startBetTime);
                        et.putString("endBetTime", AppUtils.endBetTime);
                        et.putString("openTime", AppUtils.openTime);

                        // commit writes synchronously on the calling thread; its boolean result is
                        // ignored.
                        et.commit();
                } catch (final JSONException e)
                {
                        // Only malformed text reaches here. The JSONObject constructor throws
                        // before any field is assigned, so AppUtils and the preferences keep their
                        // previous values.
                        e.printStackTrace();
                }
        }

        /**
         * Gives 10 at density 2 or more and 9 below that; the density-3 branch also returns 10.
         * Example: a density of 1.5, the field's default, gives 9.
         */
        public final int getButtonSize()
        {
                return density >= 3 ? 10
                                : density >= 2 ? 10 : 9;
        }

        /**
         * Each getCached method returns its cached reference while the referent is alive, and
         * otherwise builds a new rounded drawable and caches that. Colors and the shortSide/60
         * radius are read only at build time, so after applyTheme or a screen change a cached
         * drawable keeps the old look until it is collected. Callers still need to check get(),
         * since the referent can be cleared after this returns.
         */
        public final SoftReference<Drawable> getCachedAccentDrawable()
        {
                if (cachedAccentDrawable != null
                                && cachedAccentDrawable.get() != null)
                        return cachedAccentDrawable;
                cachedAccentDrawable = new SoftReference<Drawable>(
                                createRoundedDrawable(
                                                primaryEndColor,
                                                shortSide / 60));
                return cachedAccentDrawable;
        }

        /**
         * Built from boxColor, which themes 1 to 4 set to borderGray and theme 5 to white.
         */
        public final SoftReference<Drawable> getCachedBoxDrawable()
        {
                if (cachedBoxDrawable != null
                                && cachedBoxDrawable.get() != null)
                        return cachedBoxDrawable;
                cachedBoxDrawable = new SoftReference<Drawable>(
                                createRoundedDrawable(
                                                boxColor,
                                                shortSide / 60));
                return cachedBoxDrawable;
        }

        public final SoftReference<Drawable> getCachedNormalDrawable()
        {
                if (cachedNormalDrawable != null
                                && cachedNormalDrawable.get() != null)
                        return cachedNormalDrawable;
                cachedNormalDrawable = new SoftReference<Drawable>(
                                createRoundedDrawable(
                                                buttonNormalColor,
                                                shortSide / 60));
                return cachedNormalDrawable;
        }

        /**
         * Built from buttonNormalColor like getCachedNormalDrawable, but under its own reference,
         * so the two never hand one Drawable instance, with its bounds and state, to two views.
         */
        public final SoftReference<Drawable> getCachedPressedDrawable()
        {
                if (cachedPressedDrawable != null
                                && cachedPressedDrawable.get() != null)
                        return cachedPressedDrawable;
                cachedPressedDrawable = new SoftReference<Drawable>(
                                createRoundedDrawable(
                                                buttonNormalColor,
                                                shortSide / 60));
                return cachedPressedDrawable;
        }

        // Normal / pressed / focused drawables; pressed and focused share one instance
        public final SoftReference<Drawable[]> getCachedPrimaryStatesA()
        {
                if (cachedPrimaryStatesA != null
                                && cachedPrimaryStatesA.get() != null)
                        return cachedPrimaryStatesA;
                final Drawable normal = createRoundedDrawable(
                                primaryStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                primaryEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedPrimaryStatesA = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedPrimaryStatesA;
        }

        /**
         * Same colors as getCachedPrimaryStatesA, kept in a separate array so users of the two
         * sets never share drawable instances.
         */
        public final SoftReference<Drawable[]> getCachedPrimaryStatesB()
        {
                if (cachedPrimaryStatesB != null
                                && cachedPrimaryStatesB.get() != null)
                        return cachedPrimaryStatesB;
                final Drawable normal = createRoundedDrawable(
                                primaryStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                primaryEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedPrimaryStatesB = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedPrimaryStatesB;
        }

        /**
         * getCachedStatesA to E each build the same themeStartColor and themeEndColor array under
         * their own soft reference, so up to five independent copies can exist at once.
         */
        public final SoftReference<Drawable[]> getCachedStatesA()
        {
                if (cachedThemeStatesA != null
                                && cachedThemeStatesA.get() != null)
                        return cachedThemeStatesA;
                final Drawable normal = createRoundedDrawable(
                                themeStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                themeEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedThemeStatesA = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedThemeStatesA;
        }

        public final SoftReference<Drawable[]> getCachedStatesB()
        {
                if (cachedThemeStatesB != null
                                && cachedThemeStatesB.get() != null)
                        return cachedThemeStatesB;
                final Drawable normal = createRoundedDrawable(
                                themeStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                themeEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedThemeStatesB = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedThemeStatesB;
        }

        public final SoftReference<Drawable[]> getCachedStatesC()
        {
                if (cachedThemeStatesC != null
                                && cachedThemeStatesC.get() != null)
                        return cachedThemeStatesC;
                final Drawable normal = createRoundedDrawable(
                                themeStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                themeEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedThemeStatesC = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedThemeStatesC;
        }

        public final SoftReference<Drawable[]> getCachedStatesD()
        {
                if (cachedThemeStatesD != null
                                && cachedThemeStatesD.get() != null)
                        return cachedThemeStatesD;
                final Drawable normal = createRoundedDrawable(
                                themeStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                themeEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedThemeStatesD = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedThemeStatesD;
        }

        public final SoftReference<Drawable[]> getCachedStatesE()
        {
                if (cachedThemeStatesE != null
                                && cachedThemeStatesE.get() != null)
                        return cachedThemeStatesE;
                final Drawable normal = createRoundedDrawable(
                                themeStartColor,
                                shortSide / 60);
                final Drawable pressed = createRoundedDrawable(
                                themeEndColor,
                                shortSide / 60);
                final Drawable[] stateDrawable = {
                                normal,
                                pressed,
                                pressed };
                cachedThemeStatesE = new SoftReference<Drawable[]>(
                                stateDrawable);
                return cachedThemeStatesE;
        }

        /**
         * applyScreenMetrics must run first because it calls applyTheme, which sets
         * backgroundColor. Reversing the two would paint the color left by the previous theme.
         */
        public final void init(final Context context)
        {
                applyScreenMetrics(context);

                setBackgroundColor(
                                backgroundColor);
        }

        /**
         * name is a classpath path with a leading slash, such as
         * "/com/lanvivia/lottery/asset/back_red.png".
         */
        public final SoftReference loadResourceRef(
                        final String name)
        {
                // Each call decodes the stream again into a new drawable, with nothing cached. The
                // returned reference is raw and its referent can be cleared at any time.
                final SoftReference ref = new SoftReference(
                                new BitmapDrawable(
                                                this.getClass().getResourceAsStream(
                                                                name)));
                return ref;
        }

        public final void applyScreenMetrics(
                        Context context)
        {

                // Opens the same "dev" file that parseAndSaveBetInfo writes; with no stored
                // "theme" key, theme 3 is applied.
                SharedPreferences spref = context.getSharedPreferences("dev", Context.MODE_PRIVATE);
                final int[] screenSize = AppUtils.getScreenSize(context);
                density = AppUtils.getDensity(context);
                
                // applyTheme is static, so this changes the colors for every LotteryView, not just
                // this one.
                applyTheme(spref.getInt("theme",3));
                screenWidth = screenSize[0];
                // shortSide is the smaller of the two sizes, so header and drawable sizes are the
                // same in either orientation. Example: 1080 by 1920 gives shortSide 1080 and a
                // 154-pixel header.
                if (screenSize[0] > screenSize[1])
                        shortSide = screenSize[1];
                else
                        shortSide = screenSize[0];
        }

        public final int getTextSize()
        {
                // Gives 18 at density 3 or more, 17 at 2 or more, otherwise 15.
                return density >= 3 ? 18 : density >= 2 ? 17
                                : 15;
        }

        /**
         * Read by createHeaderView to choose the red icons for theme 5. applyTheme sets it even
         * for ids it has no colors for.
         */
        public static int themeId = 3;
        
        public static final int overlayColor = Color.parseColor("#cc000000");
        private static final int borderGray = Color.parseColor("#cdcbcc");
        private static final int lightBackground = Color.parseColor("#f0eff4");

        private static final int textDarkGray = Color.parseColor("#484747");
        private static final int paleWhite = Color.parseColor("#fafafa");
        public static final int dividerColor = Color.parseColor("#cfced3");


        //red
        private static final int redDark = Color.parseColor("#b9010d");
        private static final int red = Color.parseColor("#ff0000");


        //0xFFf9f9f9
        private static final int whiteGray = Color.parseColor("#f9f9f9");
        private static final int redAlert = Color.parseColor("#e33f40");
        
        //blue
        private static final int blueDeep = Color.parseColor("#0180a4");
        private static final int blueBright = Color.parseColor("#01bbf0");
        private static final int greenDeep = Color.parseColor("#4a9e08");
        private static final int greenBright = Color.parseColor("#6de113");
        private static final int orangeRed = Color.parseColor("#d13e02");
        private static final int orangeBright = Color.parseColor("#ff6d01");
        
        /**
         * From here through secondaryTextColor the fields are theme-driven. Their initial values
         * hold only until applyTheme first runs one of cases 1 to 5; each of those cases assigns
         * every one of them, so switching between known themes leaves nothing behind from the
         * previous theme.
         */
        public static int cardColor = Color.WHITE;
        public static int cardBorderColor = Color.WHITE;
        
        public static int iconColor = Color.WHITE;
        public static int hintColor = Color.WHITE;
        
        
        public static int lineColor = borderGray;
        public static int labelColor = Color.WHITE;
        public static int highlightColor = 0xFFff4A01;
        public static int shadowColor = 0xFF000000;
        
        public static int textColor = Color.WHITE;
        
        public static int panelColor = Color.WHITE;
        private static int headerBackColor = Color.WHITE;
        public static int backgroundColor = Color.WHITE;
        
        public static int boxColor = borderGray;
        private static int buttonNormalColor = borderGray;
        private static int buttonStartColor = orangeRed;
        private static int buttonEndColor = orangeBright;

        public static int errorColor = Color.RED;
        public static int titleColor = Color.WHITE;
        public static int secondaryTextColor = Color.WHITE;
        
        /**
         * These palette values are not reassigned anywhere in this class; applyTheme only copies
         * them into the theme fields.
         */
        private static int successGreen = Color.parseColor("#02b936");
        private static int successGreenLight = Color.parseColor("#03d94e");
        
        public static final int accentOrange = Color.parseColor("#ff4a01");
        private static int orangeAccent = Color.parseColor("#ff6d01");
        private static int errorRedDeep = Color.parseColor("#e70917");
        private static int pureRed = Color.parseColor("#ff0000");

        public static final int skyBlue = Color.parseColor("#0ba4d0");
        private static int blueLight = Color.parseColor("#01bbf0");
        
        public static final int leafGreen = Color.parseColor("#74c831");
        private static int greenLight = Color.parseColor("#6de113");
        
        /**
         * True only after theme 5; cases 1 to 4 set it back to false.
         */
        private static boolean isDarkTheme = false;

        /**
         * Exposed through getAccentColor; it starts at accentOrange, and each known theme replaces
         * it.
         */
        private static int accentColor = accentOrange;
        private static final int redAccent = Color.parseColor("#ff0000");

        /**
         * These start/end pairs and the theme pair below feed the getCached state arrays: the
         * start color for the normal drawable, the end color for pressed and focused.
         */
        private static int primaryStartColor = successGreen;
        private static int primaryEndColor = successGreenLight;

        public static int themeStartColor = accentOrange;
        public static int themeEndColor = orangeAccent;
        

        // Sets all theme colors for the given theme id (1..5); other ids only update themeId
        public static void applyTheme(int theme)
        {
                // Stored before the switch, so an unknown id is still recorded. createHeaderView
                // then uses white icons for it, while the colors stay those of the last known
                // theme.
                LotteryView.themeId = theme;
                switch (theme)
                {
                // Theme 5 alone uses black textColor, paleWhite for the header and lightBackground
                // for the view, and sets isDarkTheme to true.
                case 5:
                        isDarkTheme = true;
                        LotteryView.iconColor = Color.RED;
                        LotteryView.buttonStartColor=whiteGray;
                        LotteryView.labelColor = Color.WHITE;
                        LotteryView.panelColor = LotteryView.dividerColor;
                        LotteryView.titleColor = Color.RED;
                        LotteryView.lineColor = textDarkGray;
                        LotteryView.buttonEndColor = redAccent;
                        LotteryView.cardColor = Color.WHITE;
                        LotteryView.cardBorderColor = Color.RED;
                        LotteryView.hintColor = Color.RED;

                        LotteryView.errorColor = Color.RED;
                        LotteryView.backgroundColor = LotteryView.lightBackground;
                        LotteryView.buttonNormalColor = LotteryView.borderGray;
                        LotteryView.boxColor = Color.WHITE;
                        LotteryView.accentColor = Color.WHITE;
                        LotteryView.shadowColor = Color.BLACK;
                        LotteryView.secondaryTextColor = Color.BLACK;
                        LotteryView.highlightColor = Color.RED;
                        LotteryView.textColor = Color.BLACK;
                        LotteryView.headerBackColor = paleWhite;
                        
                        
                        LotteryView.themeStartColor = Color.WHITE;
                        LotteryView.themeEndColor = errorRedDeep;
                        LotteryView.primaryStartColor = Color.WHITE;
                        LotteryView.primaryEndColor = errorRedDeep;
                        

                        break;
                case 1:
                        isDarkTheme=false;
                        LotteryView.iconColor = Color.WHITE;
                        LotteryView.labelColor = Color.WHITE;
                        LotteryView.buttonStartColor=redDark;
                        LotteryView.buttonEndColor = red;
                        LotteryView.lineColor = textDarkGray;
                        LotteryView.cardColor = Color.WHITE;
                        LotteryView.cardBorderColor = Color.WHITE;
                        LotteryView.errorColor = Color.RED;
                        LotteryView.backgroundColor = Color.WHITE;
                        LotteryView.boxColor = LotteryView.borderGray;
                        LotteryView.buttonNormalColor = LotteryView.borderGray;
                        LotteryView.accentColor = errorRedDeep;
                        LotteryView.highlightColor = errorRedDeep;
                        LotteryView.shadowColor = Color.BLACK;
                        LotteryView.secondaryTextColor = errorRedDeep;
                        LotteryView.panelColor = errorRedDeep;
                        LotteryView.titleColor = errorRedDeep;
                        LotteryView.hintColor = errorRedDeep;
                        LotteryView.headerBackColor = errorRedDeep;
                        LotteryView.textColor = Color.WHITE;
                        
                        LotteryView.primaryStartColor = successGreen;
                        LotteryView.primaryEndColor = successGreenLight;
                        LotteryView.themeStartColor = errorRedDeep;
                        LotteryView.themeEndColor = pureRed;
                        

                        break;
                case 2:
                        isDarkTheme=false;
                        // The chained assignment sets accentColor first, then highlightColor. The
                        // assignments below copy accentColor into four more fields, so this line
                        // must stay above them.
                        highlightColor = accentColor = skyBlue;
                        LotteryView.iconColor = Color.WHITE;
                        LotteryView.labelColor = Color.WHITE;
                        LotteryView.buttonStartColor=blueDeep;
                        LotteryView.buttonEndColor = blueBright;
                        LotteryView.lineColor = textDarkGray;
                        LotteryView.cardColor = Color.WHITE;
                        LotteryView.cardBorderColor = Color.WHITE;
                        LotteryView.errorColor = Color.RED;
                        LotteryView.backgroundColor = Color.WHITE;
                        LotteryView.buttonNormalColor = LotteryView.borderGray;
                        LotteryView.boxColor = LotteryView.borderGray;
                        
                        LotteryView.secondaryTextColor = accentColor;
                        LotteryView.panelColor = accentColor;
                        LotteryView.titleColor = accentColor;
                        LotteryView.hintColor = accentColor;
                        LotteryView.headerBackColor = accentColor;
                        LotteryView.shadowColor = Color.BLACK;
                        LotteryView.textColor = Color.WHITE;
                        LotteryView.themeStartColor = skyBlue;
                        LotteryView.themeEndColor = blueLight;
                        LotteryView.primaryStartColor = successGreen;
                        LotteryView.primaryEndColor = successGreenLight;
                        
                        break;

                case 3:
                        isDarkTheme=false;
                        LotteryView.iconColor = Color.WHITE;
                        LotteryView.labelColor = Color.WHITE;
                        LotteryView.buttonStartColor=orangeRed;
                        LotteryView.buttonEndColor = orangeBright;
                        LotteryView.lineColor = textDarkGray;
                        LotteryView.cardColor = Color.WHITE;
                        LotteryView.cardBorderColor = Color.WHITE;
                        LotteryView.errorColor = Color.RED;
                        LotteryView.backgroundColor = Color.WHITE;
                        LotteryView.buttonNormalColor = LotteryView.borderGray;
                        LotteryView.boxColor = LotteryView.borderGray;
                        // As in theme 2, accentColor has to be set here before the fields below
                        // copy it.
                        highlightColor=accentColor=accentOrange;
                        LotteryView.secondaryTextColor = accentColor;
                        LotteryView.panelColor = accentColor;
                        LotteryView.titleColor = accentColor;
                        LotteryView.hintColor = accentColor;
                        LotteryView.headerBackColor = accentColor;
                        LotteryView.shadowColor = Color.BLACK;
                        LotteryView.textColor = Color.WHITE;
                        LotteryView.themeStartColor = accentOrange;
                        LotteryView.themeEndColor = orangeAccent;
                        LotteryView.primaryStartColor = successGreen;
                        LotteryView.primaryEndColor = successGreenLight;
                        break;

                case 4:
                        isDarkTheme=false;
                        LotteryView.iconColor = Color.WHITE;
                        LotteryView.labelColor = Color.WHITE;
                        LotteryView.buttonStartColor=greenDeep;
                        LotteryView.buttonEndColor = greenBright;
                        LotteryView.lineColor = textDarkGray;
                        LotteryView.cardColor = Color.WHITE;
                        LotteryView.cardBorderColor = Color.WHITE;
                        LotteryView.errorColor = Color.RED;
                        LotteryView.backgroundColor = Color.WHITE;
                        LotteryView.boxColor = LotteryView.borderGray;
                        LotteryView.buttonNormalColor = LotteryView.borderGray;
                        
                        // Sets accentColor, highlightColor and titleColor in one chain; the later
                        // highlightColor line repeats the same value.
                        LotteryView.titleColor = highlightColor = accentColor = leafGreen;
                        LotteryView.secondaryTextColor = accentColor;
                        LotteryView.panelColor = accentColor;
                        LotteryView.highlightColor = accentColor;
                        LotteryView.headerBackColor = accentColor;
                        LotteryView.hintColor = accentColor;
                        LotteryView.shadowColor = Color.BLACK;
                        LotteryView.textColor = Color.WHITE;
                        
                        LotteryView.themeStartColor = leafGreen;
                        LotteryView.themeEndColor = greenLight;
                        // Theme 4 uses the red pair for the primary drawables, where themes 1 to 3
                        // use the green pair.
                        LotteryView.primaryStartColor = errorRedDeep;
                        LotteryView.primaryEndColor = pureRed;

                        break;

                default:
                        break;

                }

        }

        /**
         * Attaches a new BackClickListener to each view. The parameter shadows the hostContext
         * field, so the context passed in is the one used.
         */
        private void bindBackClick(final Context hostContext,
                        final View btn)
        {
                btn.setOnClickListener(new BackClickListener(hostContext));
        }

        /**
         * Per instance and null until the matching getCached method first fills it.
         */
        private SoftReference<Drawable[]> cachedPrimaryStatesA = null;
        private SoftReference<Drawable[]> cachedPrimaryStatesB = null;
        private SoftReference<Drawable[]> cachedThemeStatesA = null;
        private SoftReference<Drawable[]> cachedThemeStatesB = null;
        private SoftReference<Drawable[]> cachedThemeStatesC = null;
        private SoftReference<Drawable[]> cachedThemeStatesD = null;
        private SoftReference<Drawable[]> cachedThemeStatesE = null;
        private SoftReference<Drawable> cachedNormalDrawable = null;
        private SoftReference<Drawable> cachedPressedDrawable = null;
        private SoftReference<Drawable> cachedAccentDrawable = null;
        private SoftReference<Drawable> cachedBoxDrawable = null;
        public SoftReference<Drawable> cachedDrawable = null;

        /**
         * Returns a raw soft reference to a BitmapDrawable that has no bitmap, so it draws
         * nothing.
         */
        public static SoftReference newEmptyDrawableRef()
        {
                return new SoftReference(
                                new BitmapDrawable());
        }

        /**
         * Resets all eight static bet fields in AppUtils for the whole process. It does not touch
         * the "dev" preferences; parseAndSaveBetInfo clears those itself by writing the null
         * values afterwards.
         */
        public static void clearLotteryData()
        {
                AppUtils.remainNum = null;
                AppUtils.cpNum = null;
                AppUtils.currentBatchCode = null;
                AppUtils.lastBatchCode = null;
                AppUtils.betCode = null;
                AppUtils.startBetTime = null;
                AppUtils.endBetTime = null;
                AppUtils.openTime = null;
        }

        /**
         * Returns 480 until some instance has run applyScreenMetrics.
         */
        public static int getShortSide()
        {
                return shortSide;
        }

        /**
         * Holds the first entry of AppUtils.getScreenSize from the last applyScreenMetrics, unlike
         * shortSide, which is the smaller of the two entries.
         */
        public static int getScreenWidth()
        {
                return screenWidth;
        }

        public static int getAccentColor()
        {
                return accentColor;
        }
}
