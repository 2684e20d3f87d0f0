package com.frame.config.image

import com.ypx.imagepicker.presenter.IPickerPresenter

/**
 * The picker's presenter; the picker screen itself is the system's, so there is nothing to style.
 */
class WXPickerStylePresenter : IPickerPresenter
