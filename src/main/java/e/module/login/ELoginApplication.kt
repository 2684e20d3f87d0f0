/*
 * Application subclass whose onApplication override always returns false.
 */
package e.module.login

import e.common.config.EConfigApplication

class ELoginApplication : EConfigApplication() {

    override fun onApplication(): Boolean {
        return false
    }

}
