; Regras de diagnostico das unidades geradoras
(defrule mancal-guia-gerador
   (temperatura mgg ?u ?t&:(> ?t 75))
   =>
   (assert (mensagem ?u MGG01))
   (assert (condicao ?u mgg-amarelo)))

(defrule gerador-potencia
   (potencia ?u ?p&:(> ?p 110))
   =>
   (assert (mensagem ?u GEP01))
   (assert (condicao ?u gep-amarelo)))

(defrule sistema-distribuicao
   (vibracao sdt ?u ?v&:(> ?v 8))
   =>
   (assert (mensagem ?u SDT01))
   (assert (condicao ?u sdt-vermelho)))
