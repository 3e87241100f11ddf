// Stand-in for the AppMetrica DoNotInline marker annotation.
package com.yandex.metrica;

public @interface DoNotInline {
}
