// Stand-in for ypx ImagePicker's com.ypx.imagepicker.presenter.IPickerPresenter. The system picker
// draws its own UI, so the presenter has nothing to supply.
package com.ypx.imagepicker.presenter

import java.io.Serializable

interface IPickerPresenter : Serializable
