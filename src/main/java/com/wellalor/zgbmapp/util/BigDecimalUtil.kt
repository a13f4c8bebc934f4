package com.wellalor.zgbmapp.util

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

object BigDecimalUtil {
    /**
     * 小数点位数
     *
     */
    const val DECIMAL_POINT_NUMBER = 2

    /**
     * 两个Double数相加
     *
     * @param d1
     * @param d2
     * @return Double
     */
    @JvmStatic
    fun add(d1: Double, d2: Double): Double {
        // BigDecimal.valueOf uses the double's shortest decimal form, so truncating keeps the cent:
        // add(1.15, 0.0) sees 1.15 and returns 1.15.
        val b1 = BigDecimal.valueOf(d1)
        val b2 = BigDecimal.valueOf(d2)
        // ROUND_DOWN truncates toward zero, so -1.239 becomes -1.23, not -1.24.
        return b1.add(b2).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     *
     * 两个Double数相减
     * @param d1
     * @param d2
     * @return Double
     */
    @JvmStatic
    fun sub(d1: Double, d2: Double): Double {
        val b1 = BigDecimal.valueOf(d1)
        val b2 = BigDecimal.valueOf(d2)
        return b1.subtract(b2).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     *
     * 两个Double数相乘
     * @param d1
     * @param d2
     * @return Double
     */
    @JvmStatic
    fun mul(d1: Double, d2: Double, decimalPoint: Int): Double {
        val b1 = BigDecimal.valueOf(d1)
        val b2 = BigDecimal.valueOf(d2)
        return b1.multiply(b2).setScale(decimalPoint, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     *
     * 两个Double数相除
     * @param d1
     * @param d2
     * @return Double
     */
    @JvmStatic
    fun div(d1: Double, d2: Double): Double {
        // A zero divisor throws ArithmeticException.
        val b1 = BigDecimal.valueOf(d1)
        val b2 = BigDecimal.valueOf(d2)
        // Scale given to divide so non-terminating quotients don't throw
        return b1.divide(b2, DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }
}
