/*
 * Acts as a function reference bound to one MeditationFragment, so the fragment's
 * onBleContactListener can be passed where a one-argument Int function is expected. invoke
 * forwards the argument to the bound receiver. Name, owner and signature give the reflection
 * metadata.
 */
package app.category

import cn.allenex.flowtime.ui.fragment.MeditationFragment
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class MeditationBleContactRef(fragment: MeditationFragment) :
    FunctionReference(1, fragment), Function1<Int, Any?> {
    override fun invoke(p1: Int) {
        (receiver as MeditationFragment).onBleContactListener(p1)
    }

    override val name: String = "onBleContactListener"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MeditationFragment::class.java)
    /**
     * This is a JVM descriptor: one int parameter and a void return.
     */
    override fun getSignature(): String = "onBleContactListener(I)V"
}
