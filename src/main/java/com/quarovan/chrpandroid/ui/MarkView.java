/*
 * Draws an animated gauge made of two concentric arcs sweeping 210° from 165°, a band of 36 fine
 * ticks, four major ticks with seven labels, and a number and a level text in the centre, topped
 * by a red progress arc with a bitmap and a dot at its tip. setSesameValues maps a value to a
 * target sweep, a target number and a level string, then startAnim runs two ValueAnimators that
 * write mCurrentAngle and mMinNum and request redraws. onDraw reads those fields on each frame,
 * together with the rectangles and radius that onSizeChanged builds from the view size, so drawing
 * needs a layout pass first.
 */
package com.quarovan.chrpandroid.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.quarovan.chrpandroid.R;

import timber.log.Timber;

public class MarkView extends View {

    private Paint mMiddleArcPaint;
    private Paint mInnerArcPaint;
    private Paint mTextPaint;
    private Paint mCalibrationPaint;
    private Paint mCalibrationTextPaint;
    private Paint mSmallCalibrationPaint;

    private RectF mInnerRect;
    private RectF mMiddleRect;

    //中心点x坐标
    private int radius;
    //开始角度
    private float mStartAngle = 165;
    //扫过角度
    private float mEndAngle = 210;

    /**
     * Seven labels in drawing order: the numbers sit at indices 0, 2, 4 and 6 and get a major
     * tick, and the three level names between them get none.
     */
    String[] sesameStr ;

    //最小百分比
    private int mMinNum = 0;
    //最大百分比
    private int mMaxNum = 15;

    //基本尺寸和内部圆环距离
    private int defaultSize;
    /**
     * Inset in pixels of the inner arc from the middle arc; the tick band is also placed with it.
     */
    private int arcDistance;

    private int width;
    private int height;

    /**
     * Raw pixels, not converted from dp, unlike defaultSize and arcDistance.
     */
    private float defaultPadding = 20f;

    /**
     * Stays empty until setSesameValues picks a level for a value of 15 or less; while it is empty
     * the start dot for a zero sweep is not drawn.
     */
    private String sesameLevel = "";

    /**
     * Sweep in degrees that the progress arc shows now; animator moves it toward mTotalAngle.
     */
    private float mCurrentAngle = 0;
    private ValueAnimator animator, animator2;
    /**
     * Target sweep chosen by setSesameValues.
     */
    private float mTotalAngle = 0;

    private Matrix matrix;
    private Bitmap bitmap;
    private Paint mBitmapPaint;
    /**
     * Reused on every frame; getPosTan fills them with the tip position and tangent of the
     * progress arc.
     */
    private float[] pos;
    private float[] tan;

    private Context mContext;

    private Paint mArcProgressPaint;
    private RectF mMiddleProgressRect;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Labels run from the gauge start to its end, one for each 35° step drawn in
        // drawCalibrationAndText.
        sesameStr = new String[]{"5",context.getString(R.string.type_conservative),"8",mContext.getString(R.string.steadiness),"12",mContext.getString(R.string.active),"15"};
        init();
    }

    private void init() {

        // Used for both dimensions unless the parent gives an EXACTLY spec.
        defaultSize = dp2px(250);
        arcDistance = dp2px(14);

        mMiddleArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleArcPaint.setStrokeWidth(8);
        mMiddleArcPaint.setColor(Color.BLACK);
        mMiddleArcPaint.setStyle(Paint.Style.STROKE);
        mMiddleArcPaint.setAlpha(80);
        mMiddleArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mInnerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerArcPaint.setStrokeWidth(30);
        mInnerArcPaint.setColor(Color.BLACK);
        mInnerArcPaint.setAlpha(80);
        mInnerArcPaint.setStyle(Paint.Style.STROKE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mCalibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCalibrationPaint.setStrokeWidth(4);
        mCalibrationPaint.setStyle(Paint.Style.STROKE);
        mCalibrationPaint.setColor(Color.BLACK);
        mCalibrationPaint.setAlpha(120);

        mSmallCalibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSmallCalibrationPaint.setStrokeWidth(1);
        mSmallCalibrationPaint.setStyle(Paint.Style.STROKE);
        mSmallCalibrationPaint.setColor(Color.BLACK);
        mSmallCalibrationPaint.setAlpha(130);

        mCalibrationTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCalibrationTextPaint.setTextSize(30);
        mCalibrationTextPaint.setColor(Color.BLACK);


        mArcProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcProgressPaint.setStrokeWidth(10);
        mArcProgressPaint.setColor(Color.RED);
        mArcProgressPaint.setStyle(Paint.Style.STROKE);
        mArcProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint.setAntiAlias(true);
        // Decoded once and drawn on each frame, centred on the tip of the progress arc.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_red);
        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();



    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel, e.g. 250dp at density 3 gives 750.5, truncated to 750.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveMeasure(widthMeasureSpec, defaultSize);
        int height = resolveMeasure(heightMeasureSpec, defaultSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;

        // Half the width serves as both the x and the y of the centre for the text and the tick
        // rotations, so ticks line up with the arcs only when width equals height.
        radius = width / 2;
        mMiddleRect = new RectF(defaultPadding, defaultPadding, this.width - defaultPadding, this.height - defaultPadding);

        mInnerRect = new RectF(defaultPadding + arcDistance, defaultPadding + arcDistance, this.width - defaultPadding - arcDistance, this.height
                - defaultPadding - arcDistance);

        mMiddleProgressRect = new RectF(defaultPadding, defaultPadding, this.width - defaultPadding, this.height - defaultPadding-arcDistance);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The progress arc is drawn last so it sits on top of the track, the ticks and the text.
        drawMiddleArc(canvas);
        drawInnerArc(canvas);
        drawSmallCalibration(canvas);
        drawCalibrationAndText(canvas);
        drawCenterText(canvas);
        drawRingProgress(canvas);

    }


    private void drawRingProgress(Canvas canvas) {
        Path path = new Path();

        // Sweeps mCurrentAngle degrees from the same start and rectangle as the middle track, so
        // progress overlays it.
        path.addArc(mMiddleRect, mStartAngle, mCurrentAngle);
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength() * 1f;
        // Measuring at the full length returns the end point of the arc, where the bitmap and dot
        // go.
        pathMeasure.getPosTan(length, pos, tan);
        matrix.reset();
        // Shifts by half the bitmap size so the bitmap is centred on the arc end rather than
        // hanging from its corner.
        float x = pos[0] - bitmap.getWidth() / 2;
        float y = pos[1] - bitmap.getHeight() / 2;
        matrix.postTranslate(x, y);
        canvas.drawPath(path, mArcProgressPaint);

        Timber.e(mMiddleRect.left+"----"+mMiddleRect.right+"---"+mMiddleRect.top+"------"+mMiddleRect.bottom);
        Timber.e(pos[0]+"----"+pos[1]+"---"+bitmap.getWidth()+"------"+bitmap.getHeight());

        // A zero sweep leaves no arc length to measure, so a dot is drawn at the arc's start
        // instead. It only appears once a level text has been set.
        if (mCurrentAngle == 0){
            if (!TextUtils.isEmpty(sesameLevel)){
                // The start point comes from the ellipse formula, centre plus half the width times
                // cos 165° and half the height times sin 165°, which lands left of centre and
                // slightly below it.
                mBitmapPaint.setColor(Color.RED);
                //角度为0时在圆弧的起点画圆点
                canvas.drawCircle((float) (mMiddleRect.centerX() + mMiddleRect.width() / 2 * Math.cos(Math.toRadians(mStartAngle))),
                        (float) (mMiddleRect.centerY() + mMiddleRect.height() / 2 * Math.sin(Math.toRadians(mStartAngle))), 8, mBitmapPaint);
            }
        }else {
            // Bitmap first, then an 8px red dot over its centre at the arc tip.
            canvas.drawBitmap(bitmap, matrix, mBitmapPaint);
            mBitmapPaint.setColor(Color.RED);
            canvas.drawCircle(pos[0], pos[1] , 8, mBitmapPaint);
        }
    }

    private void drawCenterText(Canvas canvas) {
        // One paint serves both texts, so size, style and colour are set again before each
        // drawText.
        mTextPaint.setTextSize(100);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.RED);
        // Shows the animated count; the paint is centre-aligned, so x is the text centre and 70px
        // below the centre is its baseline.
        canvas.drawText(String.valueOf(mMinNum), radius, radius + 70, mTextPaint);

        mTextPaint.setTextSize(60);
        mTextPaint.setColor(Color.BLACK);
        canvas.drawText(sesameLevel, radius, radius + 160, mTextPaint);
    }

    private void drawCalibrationAndText(Canvas canvas) {
        canvas.save();
        // An unrotated tick points straight up, 270° in drawArc terms; turning by -105° moves it
        // to 165°, the gauge start.
        canvas.rotate(-105, radius, radius);
        // The tick spans the 30px stroke of the inner arc; e.g. with arcDistance 28 it runs from y
        // 32 (20 + 28 - 15 - 1) to y 62.
        int lineStartY = (int) (defaultPadding + arcDistance - mInnerArcPaint.getStrokeWidth() / 2 - 1);
        int lineEndY = (int) (lineStartY + mInnerArcPaint.getStrokeWidth());
        // Seven positions, 35° apart, cover 6 × 35 = 210°, the whole sweep.
        for (int i = 1; i < 8; i++) {
            // Only odd positions, which hold the number labels, get a major line.
            if (i % 2 != 0) {
                canvas.drawLine(radius, lineStartY, radius, lineEndY, mCalibrationPaint);
            }

            float textWidth = mCalibrationTextPaint.measureText(sesameStr[i-1]);
            // This paint is left-aligned, so half the measured width is subtracted to centre the
            // label 40px below the tick.
            canvas.drawText(sesameStr[i-1], radius - textWidth / 2, lineEndY + 40, mCalibrationTextPaint);
            canvas.rotate(35, radius, radius);
        }
        canvas.restore();
    }

    private void drawSmallCalibration(Canvas canvas) {

        canvas.save();
        canvas.rotate(-105, radius, radius);
        int lineStartY = (int) (defaultPadding + arcDistance - mInnerArcPaint.getStrokeWidth() / 2 - 1);
        int lineEndY = (int) (lineStartY + mInnerArcPaint.getStrokeWidth());
        // Thirty-five steps of 6° give 210°, so the 36th tick falls on the gauge end.
        for (int i = 0; i < 36; i++) {
            canvas.drawLine(radius, lineStartY, radius, lineEndY, mSmallCalibrationPaint);
            canvas.rotate(6, radius, radius);
        }
        canvas.restore();
    }

    private void drawInnerArc(Canvas canvas) {
        // mEndAngle is passed as the sweep, so the arc ends at 165 + 210 = 375°, i.e. 15°.
        canvas.drawArc(mInnerRect, mStartAngle, mEndAngle, false, mInnerArcPaint);
    }

    private void drawMiddleArc(Canvas canvas) {

        canvas.drawArc(mMiddleRect, mStartAngle, mEndAngle, false, mMiddleArcPaint);
    }

    private int resolveMeasure(int measureSpec, int defaultSize) {
        // AT_MOST caps the default at the offered size, EXACTLY takes the offered size, and
        // UNSPECIFIED keeps the default.
        int result = defaultSize;
        int size = MeasureSpec.getSize(measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                result = Math.min(size, defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            default:
                break;
        }
        return result;
    }


    public void setSesameValues(int percentage) {
        // Each band maps onto roughly 70° of sweep, so a band boundary lands near its labelled
        // major tick at 0°, 70°, 140° or 210°.
        if (percentage <= 5) {
            mMaxNum = percentage;
            mTotalAngle = 0;
            sesameLevel = mContext.getString(R.string.type_conservative);
        } else if (percentage <= 8) {
            mMaxNum = percentage;
            // Example: 6 gives 25 - 5 = 20°, and 8 gives 75 - 5 = 70°, the "8" tick.
            mTotalAngle = ((percentage - 5) * 75) / 3f - 5;
            sesameLevel = mContext.getString(R.string.type_conservative);
        } else if (percentage <= 12) {
            mMaxNum = percentage;
            sesameLevel = mContext.getString(R.string.steadiness);
            // Example: 9 gives 18.75 + 67 = 85.75°, and 12 gives 75 + 67 = 142°.
            mTotalAngle = ((percentage - 8) * 75) / 4f + 75 - 8;
        } else if (percentage <= 15) {
            mMaxNum = percentage;
            // Example: 13 gives 165°, and 15 stops at the gauge's end, 210°, the major "15" tick.
            mTotalAngle = Math.min(((percentage - 12) * 75) / 3f + 150 - 10, mEndAngle);
            sesameLevel = mContext.getString(R.string.active);
        } else {
            // Above 15 only the sweep changes; mMaxNum and sesameLevel keep the values from the
            // previous call.
            mTotalAngle = 240;
        }

        startAnim();
    }

    private void startAnim() {
        // Both animations start from the values currently shown, so a repeated call continues from
        // there rather than from zero.
        // An animation still running from an earlier call stops, so one animation drives each value.
        if (animator != null) {
            animator.cancel();
            animator2.cancel();
        }
        // The sweep eases in and out while the count moves linearly, so the two meet only at the
        // start and at the end.
        animator = ValueAnimator.ofFloat(mCurrentAngle, mTotalAngle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();

        // Counts whole numbers from the shown value to mMaxNum over the same 3 seconds.
        animator2 = ValueAnimator.ofInt( mMinNum,mMaxNum);
        animator2.setDuration(3000);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMinNum = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator2.start();
    }

}
