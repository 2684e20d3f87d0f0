package com.frame.core.code.freme

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The model is built from the subclass's first type argument, which needs a no-arg constructor.
 */
abstract class BasePresenter<M, V : IView> {

    val mModel: M = newTypeArgument(javaClass, BasePresenter::class.java, 0)

    lateinit var mView: V

    @Suppress("UNCHECKED_CAST")
    fun attachView(view: Any) {
        mView = view as V
    }
}

/**
 * Instantiates the class given as type argument [index] to [base] somewhere up [owner]'s superclasses.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> newTypeArgument(owner: Class<*>, base: Class<*>, index: Int): T {
    var type: Type? = owner.genericSuperclass
    while (type != null && type != Any::class.java) {
        val raw = (if (type is ParameterizedType) type.rawType else type) as Class<*>
        if (type is ParameterizedType && raw == base) {
            val argument = type.actualTypeArguments[index]
            val cls = (if (argument is ParameterizedType) argument.rawType else argument) as Class<*>
            return cls.getDeclaredConstructor().newInstance() as T
        }
        type = raw.genericSuperclass
    }
    throw IllegalStateException("${owner.name} gives no type argument to ${base.simpleName}")
}
