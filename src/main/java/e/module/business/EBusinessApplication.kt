/*
 * Application subclass that answers false to the onApplication hook of EConfigApplication.
 */
package e.module.business

import e.common.config.EConfigApplication

class EBusinessApplication : EConfigApplication() {
    override fun onApplication(): Boolean = false
}
