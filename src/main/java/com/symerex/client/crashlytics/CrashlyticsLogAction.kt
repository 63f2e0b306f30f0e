package com.symerex.client.crashlytics

import e.e.c.g.c
import e.e.c.g.d.j.k

class CrashlyticsLogAction(private val msg: String) : () -> Unit {
    override fun invoke() {
        val core = c.a().a
        // Time elapsed since the crash reporter was started
        val elapsed = System.currentTimeMillis() - core.d
        val controller = core.g
        controller.f_3.b(k(controller, elapsed, msg))
    }
}
