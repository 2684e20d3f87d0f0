package com.frame.core.code.application

import android.app.Application

object APPManager {
    var application: Application? = null
}
