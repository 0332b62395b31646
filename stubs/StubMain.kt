// Stands in for: the backend's process. Starts StubServer on 127.0.0.1:443 and keeps it running
// until the JVM is stopped (README: mvn -q -o test-compile exec:java@stub).
package stub

fun main() {
    val server = StubServer().start()
    Runtime.getRuntime().addShutdownHook(Thread { server.close() })
    Thread.currentThread().join()
}
