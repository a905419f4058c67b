package util

object IntUtils {
    fun atLeast(value: Int, min: Int) = value.coerceAtLeast(min)
}
