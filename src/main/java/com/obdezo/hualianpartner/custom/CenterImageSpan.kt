package com.obdezo.hualianpartner.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * An ImageSpan whose picture is centred on the middle of the text line instead of sitting on the
 * baseline.
 */
class CenterImageSpan(context: Context, resId: Int) : ImageSpan(context, resId) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // 文字的垂直中线在基线 y 加 (ascent + descent) / 2 处，图片中心对齐到这里
        val transY = y + (fm.ascent + fm.descent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
