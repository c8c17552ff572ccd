/*
 * Describes the local SQLite database: its name, its version and the SQL that creates the
 * documentos table. That SQL is available two ways: a fixed statement in documentos.create, and
 * getCreateTableQuery, which builds the statement from the Keys enum. getCreateTableQuery writes
 * each column's type through KeyType.toString, so the type words in that SQL come from KeyType.
 * The two forms are kept separately, so a change to one does not reach the other.
 */
package pt.dorririx.zsposmobile.db;

/**
 * Classe que contem o nome da base de dados, a sua versão e as tabelas para criar a mesma. Sempre que, for
 * alterada a estrutura da base de dados a versão deve sofrer uma alteração para esta aplicar as alterações
 * à base de dados do dispositivo.
 */

public class DbInfo {

    static final String DATABASE_NAME = "autovenda_db";
    /**
     * Kept beside the name so both can be read together when the database is opened.
     */
    static final int DATABASE_VERSION = 49;

    public static class Tables {

        static class documentos {
            /**
             * Fixed SQL for the table, written by hand; neither Keys nor getCreateTableQuery reads
             * it, so column edits here must be repeated there if both are meant to agree.
             */
            static String create = "create table documentos (loja int, numero int, doc text, data text," +
                    " cliente int, nome text, liquido real, total real, anulado int, emp int, pago int," +
                    " datapag text, tipo int, pagamento int, datahora string, deve real, idcx int, mesa int," +
                    " contribuinte text, morada text, descricao text, sync int, levantamento text," +
                    " dataentrega text, telefone text, serie text, hash text, hashcontrol int, carga text," +
                    " datacarga text, horacarga text, descarga text, datadescarga text, horadescarga text," +
                    " viatura text, peso text, ljorigem int, armorigem int, ljdestino int, armdestino int," +
                    " empanulado int, descanulado text, data_alteracao text, descarga_localidade text," +
                    " descarga_codigo_postal text, carga_localidade text, carga_codigo_postal text, ATDocCodeID text," +
                    " ATDocCodeSource text, motivo_isencao text, isencao text, lastupdate text, compdoc int, CashVATScheme int," +
                    " clientePassivo int" +
                    ", clienteIvaCaixa int" +
                    ", clienteRetencao int, clientePercentagemRetencao real, latitude text, longitude text, sync_at int," +
                    " countrycode text, observacoes text, numero_manual int, serie_manual text, pag_print int)";

            /**
             * Each constant is a column, and its declaration order is the column order in
             * getCreateTableQuery, because values() returns constants in that order.
             */
            enum Keys {
                loja (KeyType.integer),
                numero (KeyType.integer),
                doc (KeyType.text),
                data (KeyType.text),
                cliente (KeyType.integer),
                nome (KeyType.text),
                liquido (KeyType.real),
                total (KeyType.real),
                anulado (KeyType.integer),
                emp (KeyType.integer),
                pago (KeyType.integer),
                datapag (KeyType.text),
                tipo (KeyType.integer),
                pagamento (KeyType.integer),
                datahora (KeyType.string),
                deve (KeyType.real),
                idcx (KeyType.integer),
                mesa (KeyType.integer),
                contribuinte (KeyType.text),
                morada (KeyType.text),
                descricao (KeyType.text),
                sync (KeyType.integer),
                levantamento (KeyType.text),
                dataentrega (KeyType.text),
                telefone (KeyType.text),
                serie (KeyType.text),
                hash (KeyType.text),
                hashcontrol (KeyType.integer)
                ;

                private final KeyType type;
                /**
                 * Defaults to an empty string through the one-argument constructor, which every
                 * constant here uses.
                 */
                private final String constriant;

                /**
                 * Used by every constant listed above, so each constant stores an empty
                 * constraint.
                 */
                Keys(KeyType type) {
                    this.type = type;
                    this.constriant = "";
                }

                Keys(KeyType type, String constriant) {
                    this.type = type;
                    this.constriant = constriant;
                }

                /**
                 * Gives other code the column's type; the SQL word it stands for comes from
                 * KeyType.toString.
                 */
                public KeyType getKeyType() {
                    return this.type;
                }
            }

            /**
             * Builds the SQL from Keys, for example "create table documentos (loja int, numero
             * int, doc text, ..., hashcontrol int)".
             */
            public static String getCreateTableQuery() {
                StringBuilder stringBuilder = new StringBuilder("create table documentos (");
                for (Keys key : Keys.values()) {
                    stringBuilder.append(key.name());
                    stringBuilder.append(" ");
                    // Appending the enum calls its toString, so integer is written as "int" and
                    // the others as their own names.
                    stringBuilder.append(key.type);
                    stringBuilder.append(", ");
                }
                // remove o ", " final antes de fechar a lista de colunas
                if (stringBuilder.length() >= 3)
                    stringBuilder.setLength(stringBuilder.length() - 2);
                // Closes the column list only after the trailing separator has been cut, so the
                // statement ends "hashcontrol int)" and not "hashcontrol int, )".
                stringBuilder.append(")");

                return stringBuilder.toString();
            }
        }
    }

    /**
     * Column types used by Keys; the constant name is also the word written into the SQL, except
     * integer.
     */
    enum KeyType {
        integer,
        text,
        real,
        string;

        @Override
        public String toString() {
            // Only integer is renamed, to "int"; text, real and string fall through to the enum
            // name.
            if (this.equals(integer)) {
                return "int";
            }
            return super.toString();
        }
    }
}
