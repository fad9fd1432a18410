/*
 * Marker for data objects passed to SauronReport.report.
 */
package cn.com.cyvonex.libs.sauron.base

interface SauronInfo
