/*
 * Open, empty IModel implementation that models can extend.
 */
package com.frame.core.code.freme

open class BaseModel : IModel
