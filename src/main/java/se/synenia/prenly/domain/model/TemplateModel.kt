/*
 * Base for serializable models holding a string-keyed data map; update copies every entry of
 * another model's map into this one, overwriting keys both share.
 */
package se.synenia.prenly.domain.model

import java.io.Serializable

open abstract class TemplateModel : Serializable {
    abstract var _templateData: MutableMap<String, @JvmSuppressWildcards Any?>?
    
    fun getTemplateData() = _templateData
    
    fun update(pOther: TemplateModel) {
        // A null source map leaves this model untouched.
        pOther._templateData ?: return
        
        //re-init ensures we will not get NullRef.
        if (_templateData == null) {
            _templateData = HashMap()
        }
        for (key in pOther._templateData!!.keys) {
            _templateData!![key] = pOther._templateData!![key]
        }
    }
    
}
