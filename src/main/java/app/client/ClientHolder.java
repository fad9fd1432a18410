/*
 * A single mutable static name, null until some code assigns it.
 */
package app.client;

/**
 * The AI chat client name ("fastApp", "cytalia", "zalreRa"), published by AiAppInitializer so
 * other modules can tell which app hosts them.
 */
public class ClientHolder {
    public static String clientName;
}
