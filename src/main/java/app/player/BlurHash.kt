/*
 * Decodes a BlurHash string into an opaque ARGB_8888 bitmap of the requested size. The header
 * gives the component grid and the AC scale, and each component becomes a linear-RGB triple. Every
 * pixel then sums the triples, each weighted by a horizontal cosine times a vertical cosine.
 * Cosine tables live in two shared maps, so a later decode with the same size and grid can reuse
 * them.
 */
package app.player

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

object BlurHash {
    private val characters = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
        'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
        'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
        '#', '$', '%', '*', '+', ',', '-', '.', ':', ';', '=', '?', '@', '[', ']', '^', '_',
        '{', '|', '}', '~'
    )
    private val charToIndex = characters.mapIndexed { index, c -> c to index }.toMap()
    // Cosine tables keyed by size * 9 + component count - 1
    private val cosineCacheX = HashMap<Int, DoubleArray>()
    private val cosineCacheY = HashMap<Int, DoubleArray>()

    fun decode(blurHash: String, width: Int, height: Int, punch: Float = 1f, useCache: Boolean = true): Bitmap? {
        if (blurHash.length < 6) return null
        val sizeFlag = decodeBase83(blurHash, 0, 1)
        // The flag holds (numY - 1) * 9 + numX - 1, so 21 gives numY 3 and numX 4, and a valid
        // hash then has 4 + 2 * 12 = 28 characters. That length check keeps every later
        // decodeBase83 range inside the string.
        val numY = sizeFlag / 9 + 1
        val numX = (sizeFlag % 9) + 1
        if ((blurHash.length) != 4 + 2 * numX * numY) return null

        val quantizedMaxValue = decodeBase83(blurHash, 1, 2)
        // Quantized 0 gives 1/166, and 82 gives 83/166 = 0.5.
        val maxValue = (quantizedMaxValue + 1f) / 166f

        val colors = Array(numX * numY) { index ->
            when (index) {
                0 -> {
                    val value = decodeBase83(blurHash, 2, 6)
                    floatArrayOf(
                        srgbToLinear(value shr 16),
                        srgbToLinear((value shr  8) and 255),
                        srgbToLinear(value and 255)
                    )
                }
                else -> {
                    // Component n reads characters 4 + 2n and 5 + 2n, which hold three packed
                    // base-19 digits; for example, 3610 splits into 10, 0, 0. Punch scales only
                    // these AC terms, never the average colour.
                    val value = decodeBase83(blurHash, 4 + index * 2, 4 + 2 + index * 2)
                    val actualMaxVal = punch * maxValue
                    floatArrayOf(
                        decodeQuant(value.floorDiv(361), actualMaxVal),
                        decodeQuant(value.floorDiv(19) % 19, actualMaxVal),
                        decodeQuant(value % 19, actualMaxVal)
                    )
                }
            }
        }

        val imageArray = IntArray(width * height)
        // A table not taken from the cache has to be filled while decoding
        val keyX = width * 9 + numX - 1
        // With useCache false, a fresh table is still put in the map, replacing any stored one
        // under that key.
        val calculateCosX = !(useCache && cosineCacheX.containsKey(keyX))
        val cosX = if(!calculateCosX) {
            cosineCacheX[keyX]!!
        } else {
            // Tables are keyed by width * 9 + numX - 1 and indexed position * numComponents + component.
            cosineCacheX.apply { put(keyX, DoubleArray(width * numX)) }[keyX]!!
        }
        val keyY = height * 9 + numY - 1
        val calculateCosY = !(useCache && cosineCacheY.containsKey(keyY))
        val cosY = if(!calculateCosY) {
            cosineCacheY[keyY]!!
        } else {
            cosineCacheY.apply { put(keyY, DoubleArray(height * numY)) }[keyY]!!
        }

        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = .0f
                var g = .0f
                var b = .0f
                for (j in 0 until numY) {
                    for (i in 0 until numX) {
                        // For i = j = 0 the basis is cos 0 * cos 0 = 1, so the average colour adds
                        // evenly to every pixel.
                        val basis = (cosine(cosY, calculateCosY, j, numY, y, height) * cosine(cosX, calculateCosX, i, numX, x, width)).toFloat()
                        val color = colors[j * numX + i]
                        r += color[0] * basis
                        g += color[1] * basis
                        b += color[2] * basis
                    }
                }
                imageArray[width * y + x] = Color.rgb(linearToSrgb(r), linearToSrgb(g), linearToSrgb(b))
            }
        }
        val bitMap = Bitmap.createBitmap(imageArray, width, height, Bitmap.Config.ARGB_8888)
        return bitMap
    }

    // Characters outside the alphabet are skipped
    fun decodeBase83(string: String, from: Int, to: Int): Int {
        var ret = 0
        for (i in from until to) {
            val index = charToIndex[string[i]] ?: -1
            if (index != -1) {
                ret = ret * 83 + index
            }
        }
        return ret
    }

    /**
     * When the flag is true, the entry is computed and stored before being read. When it is false,
     * the stored entry is returned as is, so it must have been filled by an earlier decode.
     */
    fun cosine(
        cache: DoubleArray,
        useCache: Boolean,
        component: Int,
        numComponents: Int,
        position: Int,
        size: Int
    ): Double {
        if (useCache) cache[position * numComponents + component] =
            cos(Math.PI * position * component / size)
        return cache[position * numComponents + component]
    }

    private fun decodeQuant(int: Int, actualMax: Float): Float {
        // Digit 0 gives -actualMax, 9 gives 0 and 18 gives +actualMax, while 10 gives (1/9)^2,
        // about 0.0123, times actualMax.
        val quantVal = (int - 9) / 9.0f
        return Math.copySign(quantVal.pow(2), quantVal) * actualMax
    }

    fun linearToSrgb(value : Float) : Int {
        // Clamps to 0..1, then rounds by adding 0.5 before truncating, so 1.0 gives 255.5, stored
        // as 255.
        val v = max(0f, min(1f, value))
        return if (v <= 0.0031308f)
            (v * 12.92f * 255f + 0.5f).toInt()
        else
            ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255f + 0.5f).toInt()

    }

    fun srgbToLinear(value: Int): Float {
        val v = value.toFloat() / 255
        return if(v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }
}
