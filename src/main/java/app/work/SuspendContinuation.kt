/*
 * Carries the state of a suspended TaskRunner.execute call between suspension points. On resume it
 * stores the result and calls execute again with this continuation.
 */
package app.work

import app.data.Entry
import kotlin.jvm.internal.x_2
import xb.c_2

class SuspendContinuation(@JvmField val receiver: TaskRunner, completion: c_2?) : c_2(completion) {
    var savedInstance: TaskRunner? = null

    var savedEntry: Entry? = null

    var firstValue: Any? = null

    var secondValue: Any? = null

    var firstRef: x_2? = null

    var secondRef: x_2? = null

    var thirdRef: x_2? = null

    var fourthRef: x_2? = null

    var result: Any? = null

    /**
     * Marks which suspension point execute resumes at.
     */
    var label: Int = 0

    public override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit tells execute that it is resuming from this continuation.
        this.label = this.label or Int.MIN_VALUE
        // The other arguments are null; execute reads the values saved in this continuation
        // instead.
        return TaskRunner.execute(receiver, null, null, null, null, this)
    }
}
