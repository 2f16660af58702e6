/* Part of the backend stand-in (see StandInBackend): reads the fields of a multipart/form-data body. */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    static Map<String, String> parse(byte[] body, String contentType) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> part : parts(body, contentType).entrySet()) {
            fields.put(part.getKey(), StandInBackend.lenient(part.getValue()));
        }
        return fields;
    }

    /** Each part's bytes by its name, files included. */
    static Map<String, byte[]> parts(byte[] body, String contentType) {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // Latin-1 keeps every byte as one char, so offsets stay aligned with the bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            Matcher name = NAME.matcher(part.substring(0, headerEnd));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }
}
