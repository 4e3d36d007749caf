/*
 * Copies a ConfigLang's per-language strings into a new Lang, returning null for a null input so
 * optional texts stay absent.
 */
package app.sybelio.android.model.remote_config.mapper;

import app.sybelio.android.entity.Lang;
import app.sybelio.android.model.remote_config.entity.ConfigLang;

public class MapperConfigLangToLang {

    public static Lang map(ConfigLang lang) {
        if(lang == null) return null;
        // The arguments are positional, so their order must match the parameters of Lang's
        // constructor.
        return new Lang(lang.getEn(), lang.getDe(), lang.getEs(), lang.getIt(), lang.getNl(),
                lang.getFr(), lang.getPt(), lang.getNo(), lang.getFi(), lang.getSe(),
                lang.getPl());
    }

}
