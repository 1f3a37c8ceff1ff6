/*
 * Marks an activity with the route path under which RouteManager starts it.
 */
package com.jallerex.yunlibrary.route

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ClassPath(val path: String)
