/*
 * Adapts a Kotlin function to Runnable, so run just invokes the stored lambda.
 */
package zlc.season.ironbranch

class c_2(@JvmField val a: () -> Unit) : Runnable {
    override fun run() {
        this.a.invoke()
    }
}
