package speechrecognizer;

/**
 * Stands in for the vendor speech recogniser behind the AI chat's AudioRecognizeHelper, which is not to be had
 * on the host. It recognises no audio: the words it gives for a recording are the ones the host's microphone was
 * told the user says (the system property {@code host.microphone.speech}, which the start command's
 * {@code say:TEXT} sets), or nothing when the user said nothing.
 */
public final class RecognizerStandIn {

    public static final String SPEECH_PROPERTY = "host.microphone.speech";

    private RecognizerStandIn() {
    }

    /** The text heard in the recording at path (language "en" or "zh"). */
    public static String recognize(String path, String language) {
        return System.getProperty(SPEECH_PROPERTY, "").trim();
    }
}
