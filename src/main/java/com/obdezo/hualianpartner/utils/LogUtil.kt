package com.obdezo.hualianpartner.utils

import android.util.Log

object LogUtil {
    /**
     * Every two-argument method checks this flag first, and returns without writing anything when
     * it is false. No code in this object assigns it after initialization.
     */
    private var isPrintLog = true
    //log打印最大长度
    private var LOG_MAXLENGTH: Int = 2000

    /**
     * The single-argument overloads use the fixed tag "LogUtil", so their output appears under
     * "LogUtil0", "LogUtil1" and so on.
     */
    fun v(msg: String) {
        v("LogUtil", msg)
    }

    /**
     * Splits msg into pieces of LOG_MAXLENGTH characters and writes each one at verbose priority.
     * The piece's index is appended to the tag, so the pieces can be read back in order.
     */
    fun v(tagName: String, msg: String) {
        if (isPrintLog) {
            val length = msg.length
            if (length <= LOG_MAXLENGTH) {
                // Even a message that fits in one piece gets the suffix 0, because the Int is
                // concatenated onto the tag string; tag "Net" becomes "Net0".
                Log.v(tagName + 0, msg)
                return
            }
            // start and end bound the current piece, and end always stays exactly one piece ahead
            // of start.
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // 大于最大长度时，最多分100段
            while (i <= 99) {
                // 剩余的字符串很大的情况下
                if (length > end) {
                    //将log信息分段打印
                    Log.v(
                        tagName + i, msg.substring(
                            start,
                            end
                        )
                    )
                    // Moves the window forward by one piece. A 4500-character message prints
                    // 0–2000 as tag0, then 2000–4000 as tag1, and then the else branch prints
                    // 4000–4500 as tag2.
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    // This branch also covers length equal to end. A 4000-character message
                    // therefore finishes with 2000–4000 under tag1, and no empty piece follows.
                    Log.v(tagName + i, msg.substring(start, length))
                    break
                }
                // The counter caps output at 100 pieces, so only the first 200000 characters of a
                // longer message are written.
                i++
            }
        }
    }

    fun d(msg: String) {
        d("LogUtil", msg)
    }

    /**
     * Uses the same chunking and tag suffixes as v, at debug priority.
     */
    fun d(tagName: String, msg: String) {
        if (isPrintLog) {
            val length = msg.length
            if (length <= LOG_MAXLENGTH) {
                Log.d(tagName + 0, msg)
                return
            }
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // 大于最大长度时，最多分100段
            while (i <= 99) {
                // 剩余的字符串很大的情况下
                if (length > end) {
                    //将log信息分段打印
                    Log.d(
                        tagName + i, msg.substring(
                            start,
                            end
                        )
                    )
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.d(tagName + i, msg.substring(start, length))
                    break
                }
                i++
            }
        }
    }

    fun i(msg: String) {
        i("LogUtil", msg)
    }

    /**
     * Uses the same chunking and tag suffixes as v, at info priority.
     */
    fun i(tagName: String, msg: String) {
        if (isPrintLog) {
            val length = msg.length
            if (length <= LOG_MAXLENGTH) {
                Log.i(tagName + 0, msg)
                return
            }
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // 大于最大长度时，最多分100段
            while (i <= 99) {
                // 剩余的字符串很大的情况下
                if (length > end) {
                    //将log信息分段打印
                    Log.i(
                        tagName + i, msg.substring(
                            start,
                            end
                        )
                    )
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.i(tagName + i, msg.substring(start, length))
                    break
                }
                i++
            }
        }
    }

    fun w(msg: String) {
        w("LogUtil", msg)
    }

    /**
     * Uses the same chunking and tag suffixes as v, at warning priority.
     */
    fun w(tagName: String, msg: String) {
        if (isPrintLog) {
            val length = msg.length
            if (length <= LOG_MAXLENGTH) {
                Log.w(tagName + 0, msg)
                return
            }
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // 大于最大长度时，最多分100段
            while (i <= 99) {
                // 剩余的字符串很大的情况下
                if (length > end) {
                    //将log信息分段打印
                    Log.w(
                        tagName + i, msg.substring(
                            start,
                            end
                        )
                    )
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.w(tagName + i, msg.substring(start, length))
                    break
                }
                i++
            }
        }
    }

    fun e(msg: String) {
        e("LogUtil", msg)
    }

    /**
     * Uses the same chunking as v, at error priority. An empty message takes the short path and
     * logs a single empty entry under the tag with suffix 0.
     */
    fun e(tagName: String, msg: String) {
        if (isPrintLog) {
            val length = msg.length
            if (length <= LOG_MAXLENGTH) {
                Log.e(tagName + 0, msg)
                return
            }
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // 大于最大长度时，最多分100段
            while (i <= 99) {
                // 剩余的字符串很大的情况下
                if (length > end) {
                    //将log信息分段打印
                    Log.e(
                        tagName + i, msg.substring(
                            start,
                            end
                        )
                    )
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.e(tagName + i, msg.substring(start, length))
                    break
                }
                i++
            }
        }
    }

}
