/*
 * Builds a JSON object from elements that arrive alternately as a key and then its value, with
 * isKey tracking which one is expected next. The key must be a primitive, and its content is held
 * in tag until the value arrives. getCurrent wraps the content map as an object element.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TreeMapEncoder extends TreeEncoderBase {
    public String tag;
    public boolean isKey = true;

    public TreeMapEncoder(JsonConfig json, OneArgFunction nodeConsumer, int mode) {
        super(json, nodeConsumer, mode);
    }

    @Override
    public final JsonElementNode getCurrent() {
        return new JsonObjectElement((LinkedHashMap) this.content);
    }

    @Override
    public final void putElement(JsonElementNode element, String key) {
        CoreSupport.requireParam(key, "key");
        CoreSupport.requireParam(element, "element");
        // Object and array keys are rejected with an error naming their kind; any other
        // non-primitive element throws StateException.
        if (this.isKey) {
            if (element instanceof JsonPrimitiveElement) {
                this.tag = ((JsonPrimitiveElement) element).getContent();
                this.isKey = false;
                return;
            } else if (element instanceof JsonObjectElement) {
                throw JsonErrors.invalidKeyKind(ObjectKindDescriptor.instance);
            } else if (element instanceof JsonArrayElement) {
                throw JsonErrors.invalidKeyKind(ArrayKindDescriptor.instance);
            } else {
                throw new StateException(false);
            }
        }
        Map map = (LinkedHashMap) this.content;
        String str = this.tag;
        if (str != null) {
            // The map keeps insertion order. A repeated key replaces the earlier value but keeps
            // that key's original position.
            map.put(str, element);
            this.isKey = true;
            return;
        }
        // Reaching this point means a value arrived before any key, which throws an
        // uninitialized-property error.
        CoreSupport.throwUninitialized("tag");
        throw null;
    }
}
