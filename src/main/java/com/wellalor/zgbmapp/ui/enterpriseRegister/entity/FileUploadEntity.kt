/*
 * Describes one upload entry with a name, URL, title, content, short name and a required flag.
 * Every field has a default, so each constructor sets only some fields and the others keep empty
 * strings or false.
 */
package com.wellalor.zgbmapp.ui.enterpriseRegister.entity

class FileUploadEntity {
    var name: String = ""
    var url: String = ""
    var title: String = ""
    var content: String = ""
    var shortName: String = ""
    var isRequired = false

    constructor() {}

    constructor(name: String, isRequired: Boolean, url: String, title: String,
                content: String, shortName: String) {
        this.name = name
        this.isRequired = isRequired
        this.url = url
        this.title = title
        this.content = content
        this.shortName = shortName
    }

    /**
     * Leaves title and content as empty strings.
     */
    constructor(name: String, isRequired: Boolean, url: String, shortName: String) {
        this.name = name
        this.isRequired = isRequired
        this.url = url
        this.shortName = shortName
    }

    /**
     * Leaves shortName as an empty string.
     */
    constructor(name: String, isRequired: Boolean, url: String, title: String, content: String) {
        this.name = name
        this.isRequired = isRequired
        this.url = url
        this.title = title
        this.content = content
    }
}
