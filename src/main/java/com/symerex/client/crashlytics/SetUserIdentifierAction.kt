/*
 * Stores the identifier, passed through z0.b, on the controller's e_4 metadata, then queues a task
 * built from that metadata on f_3.
 */
package com.symerex.client.crashlytics

import e.e.c.g.c
import e.e.c.g.d.j.m
import e.e.c.g.d.j.z0

class SetUserIdentifierAction(private val identifier: String) : () -> Unit {
    override fun invoke() {
        val controller = c.a().a.g
        val metadata = controller.e_4
        metadata.a = z0.b(identifier)
        controller.f_3.b(m(controller, controller.e_4))
    }
}
