// Stand-in for ypx ImagePicker's com.ypx.imagepicker.ImagePicker: hands multi-picking on to the
// system picker (see MultiPickerBuilder).
package com.ypx.imagepicker

import com.ypx.imagepicker.builder.MultiPickerBuilder
import com.ypx.imagepicker.presenter.IPickerPresenter

object ImagePicker {
    @JvmStatic
    fun withMulti(presenter: IPickerPresenter) = MultiPickerBuilder(presenter)
}
