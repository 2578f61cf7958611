/*
 * Holds one of two setups in shared fields: a controller with a value built when it is created, or
 * the settings passed in to open a database. The fields are typed loosely so that both
 * constructors can fill them.
 */
package app.config

import android.content.Context
import androidx.lifecycle.d0_2
import androidx.room.w
import app.control.ControlCallback
import app.control.Controller
import app.options.ControlOptions
import app.util.DispatchLambda
import app.widget.Callables

/**
 * Shared holder: the first constructor keeps a controller and its live state,
 * the second keeps the settings used to open a database.
 */
class DatabaseConfig {
    @JvmField
    val context: Any

    @JvmField
    val name: Any?

    @JvmField
    var callback: Any? = null

    @JvmField
    var allowDataLoss: Boolean = false

    @JvmField
    var multiInstanceInvalidation: Boolean = false

    /**
     * The options are dispatched first and name is set before the listener is added. That listener
     * receives this object, so it only sees it once its fields are set.
     */
    constructor(context: Controller, options: ControlOptions) {
        this.context = context
        Callables.call(DispatchLambda(19, options))
        name = d0_2(0)
        context.addListener(ControlCallback(0, this))
    }

    /**
     * The controller constructor leaves callback null and both flags false; only this constructor
     * sets them.
     */
    constructor(
        context: Context,
        name: String?,
        callback: w,
        allowDataLoss: Boolean,
        multiInstanceInvalidation: Boolean
    ) {
        this.context = context
        this.name = name
        this.callback = callback
        this.allowDataLoss = allowDataLoss
        this.multiInstanceInvalidation = multiInstanceInvalidation
    }
}
