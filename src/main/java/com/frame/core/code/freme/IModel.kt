/*
 * Marker interface for models; it declares no members to implement.
 */
package com.frame.core.code.freme

interface IModel
